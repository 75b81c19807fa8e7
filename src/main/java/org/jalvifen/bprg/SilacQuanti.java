/*
 * Copies a peptide spreadsheet to a new workbook beside it and adds one result sheet per protein
 * number, listing each peptide's light and heavy peak areas, their sums and the light/heavy ratio.
 * quantifyAndWrite stores the parameters and opens the copy, then calls computeQuantification.
 * That method walks the first sheet's rows grouped by protein number and builds a
 * PeptideQuantiInfos for each row carrying a labelled amino acid. On each change of group it
 * writes the lines out, merges duplicate peptide lines and fits the column widths. The sum and
 * ratio column positions are static fields set by initDisplay1 or initDisplay2 whenever a sheet is
 * opened, and both the header writers and the row writer rely on them. Results and errors are
 * reported in dialogs.
 */
package org.jalvifen.bprg;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import jxl.Cell;
import jxl.CellType;
import jxl.NumberCell;
import jxl.Workbook;
import jxl.format.BoldStyle;
import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.UnderlineStyle;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.log4j.Logger;

public class SilacQuanti {

	private static Logger log = Logger.getLogger(SilacQuanti.class);
	
	/**
	 * Fixed positions of the identity columns on each result sheet, read back by
	 * mergeSimilarLines; NBLABELEDAA_COLUMN is also where computeMaxAACounter reads the input
	 * sheet.
	 */
	private static final int PROTEIN_COLUMN   = 0;
	private static final int PEPTIDESTR_COLUMN = 1;
	private static final int NBLABELEDAA_COLUMN = 2;
	private static final int FOUNDFORMS_COLUMN = 3;
	private static final int MASSES_COLUMN = 4;
	private static final int C12INTENSITY_COLUMN = 5;

	/**
	 * Stays -1 until initDisplay1 or initDisplay2 runs. Being static, these fields are shared by
	 * every instance and hold what the most recently opened result sheet set.
	 */
	private static int SUMC12_COLUMN = -1;
	private static int SUMC13_COLUMN = -1;
	private static int RATIO_COLUMN  = -1;

	/**
	 * Built once by the constructor. Orange marks an echo peak larger than the peak before it, and
	 * red marks an intermediate peak larger than the main heavy peak.
	 */
	private WritableCellFormat orangeformat;
	private WritableCellFormat redformat;
	private WritableCellFormat boldformat;
	private WritableCellFormat twodpsFormat;
	private SilacQuantiParam quantiParams;
	
	public SilacQuanti() {
		initCellFormats();
	}

	/**
	 * Returns true once the result file is written and the dialog is shown. It returns false after
	 * any caught spreadsheet, file or write error, each of which shows its own error dialog.
	 */
	public boolean quantifyAndWrite(File iExcelFile, SilacQuantiParam params) {
		// Must be set before computeQuantification, since it and every display and header method
		// read these parameters.
		quantiParams = params;
		Workbook inputWorkbook = null;
		WritableWorkbook workbook = null;
		try {
			inputWorkbook = Workbook.getWorkbook(iExcelFile);

			// The result goes into the input's folder with a "quanti_" prefix; createWorkbook
			// copies the input's sheets, so the result sheets are added next to the original data.
			File oExcelFile = new File(iExcelFile.getParentFile(), "quanti_"+iExcelFile.getName());
			workbook = Workbook.createWorkbook(oExcelFile, inputWorkbook);

			computeQuantification(workbook);
		
			workbook.write();
			workbook.close();
			// Nulling both references tells the finally block that they are already closed, so it
			// does not close them a second time.
			workbook = null;
			inputWorkbook.close();
			inputWorkbook = null;

			File home = new File(System.getProperty("user.home"));
			if(home.exists() && home.isDirectory()) {
				File[] f = home.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.equals("maldipepquant.txt");
					}
				});
			
				// The home folder is searched for exactly one file with this name. Its first line
				// is taken as the path of the spreadsheet program; an empty file names none.
				if(f.length == 1) {
					BufferedReader c = new BufferedReader(new FileReader(f[0]));
					String line = c.readLine();
					c.close();
					// A file with no line becomes an empty path, which fails the exists test and
					// leads to the plain "See" message.
					File xls = new File(line == null ? "" : line);
					if(xls.exists() && xls.isFile() && xls.getName().equalsIgnoreCase("excel.exe")) {
						JOptionPane.showMessageDialog(null, "Done!\n Opening :"+oExcelFile.getCanonicalPath());
						// Both paths are wrapped in quotes so that a path containing spaces stays
						// a single argument.
						Runtime.getRuntime().exec("\""+xls.getCanonicalPath()+"\" "+ "\""+oExcelFile.getPath()+"\"");
					} else {
						JOptionPane.showMessageDialog(null, "Done!\n See :"+oExcelFile.getCanonicalPath()+"\n\n (But I could also open the resulting file for you\n"
								+"if you put a small file named \"maldipepquant.txt\"\n"
								+"containing the full path to the Excel executable\n"
								+"in your home folder...)");
					}
				} else {
					JOptionPane.showMessageDialog(null, "Done!\n See :"+oExcelFile.getCanonicalPath()+"\n\n (But I could also open the resulting file for you\n"
							+"if you put a small file named \"maldipepquant.txt\"\n"
							+"containing the full path to the Excel executable\n"
							+"in your home folder...)");
				}
			}

			return true;
		} catch (BiffException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"Error : "+e.getMessage(),"Excel error", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"Error : "+e.getMessage(),"File error", JOptionPane.ERROR_MESSAGE);
		} catch (WriteException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"Error : "+e.getMessage(),"Write error", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Still set only when an error came before the closes above: release the files.
			try {
				if(workbook != null) workbook.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(inputWorkbook != null) inputWorkbook.close();
		}
		// Reached only after one of the catch blocks has shown its error dialog.
		return false;
	}

	private void initCellFormats() {
		// Groups thousands and keeps at most two decimals, so 1234.567 is shown as 1,234.57.
		NumberFormat doubleFormat = new NumberFormat("###,##0.##");
		twodpsFormat = new WritableCellFormat(doubleFormat);
		
		WritableFont arial10font_red = new WritableFont(WritableFont.ARIAL, 10,WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.RED);
		redformat = new WritableCellFormat(arial10font_red,doubleFormat);

		WritableFont arial10font_orange = new WritableFont(WritableFont.ARIAL, 10,WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.ORANGE);
		orangeformat = new WritableCellFormat(arial10font_orange,doubleFormat);

		WritableFont arial10font = new WritableFont(WritableFont.ARIAL, 10,WritableFont.BOLD);
		boldformat = new WritableCellFormat(arial10font);
	}

	private void computeQuantification(WritableWorkbook workbook) {
		WritableSheet sheet = workbook.getSheet(0);

		int prevPA  = 0;
		WritableSheet quantiSheet = null;
		ArrayList<PeptideQuantiInfos> myQuantiInfos = new ArrayList<PeptideQuantiInfos>();
		// Row 0 of the input is a header. Reading stops at the first row whose column 0 is empty,
		// even if later rows hold data.
		for(int i=1;i<sheet.getRows();i++) {
			if(sheet.getCell(0, i).getType() == CellType.EMPTY) break;

			// Column 0 must hold a number cell here, since it is cast without a type check.
			int currPA = (int) ((NumberCell)sheet.getCell(0, i)).getValue();
			// Rows are expected to be grouped by protein number. The first row opens a sheet, and
			// each change of value flushes the previous sheet and opens a new one.
			if(quantiSheet == null || currPA != prevPA) {
				if(quantiSheet != null) {
					writeQuantiInfos(quantiSheet,myQuantiInfos);
					postprocess(quantiSheet);
					myQuantiInfos.clear();
				}
				// Index 0 inserts the sheet before all existing ones, so the last protein read
				// ends up as the first sheet. The header row is frozen.
				quantiSheet = workbook.createSheet(""+currPA,0);
				quantiSheet.getSettings().setVerticalFreeze(1);

				// One labelled amino acid gives intermediate-peak columns sized by the largest
				// label count. More than one uses a layout without intermediate columns.
				if(quantiParams.data.size() == 1) {
					// 1 aa quantification
					initDisplay1(sheet,quantiSheet);
				} else {
					// 2 aa quantification
					initDisplay2(sheet,quantiSheet);
				}
				prevPA = currPA;
			}

			PhenyxSILACPeptide mypepObj = new PhenyxSILACPeptide(sheet.getRow(i));

			// A row with none of the labelled amino acids gives no line. An info that ends up
			// without a protein name is dropped as well.
			if(mypepObj.getAAPresent(quantiParams.getAALabels()) != 0) {
				PeptideQuantiInfos myQuantiInfo = new PeptideQuantiInfos();
				myQuantiInfo.collectInfos(mypepObj, quantiParams);
				if(myQuantiInfo.getProteinName() != null)
					myQuantiInfos.add(myQuantiInfo);
			}
		}
		// Flushes the last group. The guard covers an input with no data rows, where no sheet was
		// ever opened.
		if(quantiSheet != null) {
			writeQuantiInfos(quantiSheet,myQuantiInfos);
			postprocess(quantiSheet);
		}
	}

	/**
	 * Lines start at row 1, under the headers. Columns 0 to 4 are always written, but a line whose
	 * file was not found gets no area, sum or ratio cells.
	 */
	private void writeQuantiInfos(WritableSheet quantiSheet, ArrayList<PeptideQuantiInfos> myQuantiInfos) {
		int i=1;
		for (PeptideQuantiInfos myQuantiInfo : myQuantiInfos) {
			int col = 0;
			addLabelToSheet(quantiSheet, col, i, myQuantiInfo.getProteinName(), null);
			col++;
			addLabelToSheet(quantiSheet, col, i, myQuantiInfo.getPeptideString(), null);
			col++;
			addNumberToSheet(quantiSheet, col, i, myQuantiInfo.getLabeledAANumber(), null);
			col++;
			addLabelToSheet(quantiSheet, col, i, myQuantiInfo.getForm(), null);
			col++;
			addLabelToSheet(quantiSheet, col, i, myQuantiInfo.getMasses(), null);
			col++;
			if(myQuantiInfo.isFileFound()) {
				addDoubleToSheet(quantiSheet, col, i, myQuantiInfo.getC12Areas(), twodpsFormat);
				col++;
				double[] myC13Areas = myQuantiInfo.getC13Areas();
				addDoubleToSheet(quantiSheet, col, i, myC13Areas[0], twodpsFormat);
				col++;
				if(quantiParams.findEchoPeaks >= 1) {
					// Each echo column is orange when it exceeds the peak one dalton heavier; for
					// example, 500 after 400 is flagged.
					addDoubleToSheet(quantiSheet, col, i, myC13Areas[1], (myC13Areas[1] > myC13Areas[0]?orangeformat:twodpsFormat));
					col++;
					if(quantiParams.findEchoPeaks == 2) {
						addDoubleToSheet(quantiSheet, col, i, myC13Areas[2], (myC13Areas[2] > myC13Areas[1]?orangeformat:twodpsFormat));
						col++;
					}
				}
				double[][] myIntermAreas = myQuantiInfo.getIntermAreas();
				if(myIntermAreas != null) {
					for(int j=0;j<myIntermAreas.length;j++) {
						// An intermediate peak larger than the main heavy peak is shown in red.
						// Its echo columns follow the same orange rule as above.
						addDoubleToSheet(quantiSheet, col, i, myIntermAreas[j][0], (myIntermAreas[j][0]>myC13Areas[0]?redformat:twodpsFormat));
						col++;
						if(quantiParams.findEchoPeaks >= 1) {
							addDoubleToSheet(quantiSheet, col, i, myIntermAreas[j][1], (myIntermAreas[j][1] > myIntermAreas[j][0]?orangeformat:twodpsFormat));
							col++;
							if(quantiParams.findEchoPeaks == 2) {
								addDoubleToSheet(quantiSheet, col, i, myIntermAreas[j][2], (myIntermAreas[j][2] > myIntermAreas[j][1]?orangeformat:twodpsFormat));
								col++;
							}
						}
					}
				}

				double sumLightForms = myQuantiInfo.getSumLightForms();
				double sumHeavyForms = myQuantiInfo.getSumHeavyForms();
				// Sums and ratio go to the fixed computed columns, whatever number of area columns
				// was filled, so every line stays aligned under the sum headers.
				addDoubleToSheet(quantiSheet, SUMC12_COLUMN, i, sumLightForms, twodpsFormat);
				addDoubleToSheet(quantiSheet, SUMC13_COLUMN, i, sumHeavyForms, twodpsFormat);
				// With light 300 and heavy 150 the ratio is 2. A zero heavy sum writes the text
				// label instead of a number.
				if(sumHeavyForms != 0) {
					addDoubleToSheet(quantiSheet, RATIO_COLUMN, i, sumLightForms/sumHeavyForms, null);
				} else {
					addLabelToSheet(quantiSheet, RATIO_COLUMN, i, "Division par 0", null);
				}
			}
			i++;
		}
	}

	private void postprocess(WritableSheet quantiSheet) {
		mergeSimilarLines(quantiSheet);
		autoFit(quantiSheet);
	}

	/**
	 * Lines with equal protein, peptide and masses text are folded into the first one. Their form
	 * texts are joined, and each later match is removed from the sheet.
	 */
	private void mergeSimilarLines(WritableSheet quantiSheet) {
		log.debug("Merging similar lines...");
		
		for(int currRow=1;currRow < quantiSheet.getRows();currRow++) {
			String currProt = quantiSheet.getCell(PROTEIN_COLUMN, currRow).getContents();
			if(currProt.equals("") ) continue;

			String currPepStr = quantiSheet.getCell(PEPTIDESTR_COLUMN, currRow).getContents();
			String currMasses = quantiSheet.getCell(MASSES_COLUMN, currRow).getContents();
			for(int checkingRow = currRow +1;checkingRow < quantiSheet.getRows();checkingRow++) {
				String protToCheck = quantiSheet.getCell(PROTEIN_COLUMN, checkingRow).getContents();
				if(protToCheck.equals("") ) continue;

				String pepToCheck = quantiSheet.getCell(PEPTIDESTR_COLUMN, checkingRow).getContents();
				String massesToCheck = quantiSheet.getCell(MASSES_COLUMN, checkingRow).getContents();
				if(currProt.equals(protToCheck) && currPepStr.equals(pepToCheck) && currMasses.equals(massesToCheck)) {
					String form1 = quantiSheet.getCell(FOUNDFORMS_COLUMN, currRow).getContents();
					String form2 = quantiSheet.getCell(FOUNDFORMS_COLUMN, checkingRow).getContents();
					// The two forms are joined in string order, so "b" and "a" give "a+b"
					// whichever line came first.
					addLabelToSheet(quantiSheet, FOUNDFORMS_COLUMN, currRow, (form1.compareTo(form2) < 0)?form1+"+"+form2:form2+"+"+form1, null);
					quantiSheet.removeRow(checkingRow);
					// the next row moved up into the removed one
					checkingRow--;
				}
			}
		}
	}

	private void autoFit(WritableSheet quantiSheet) {
		// A 1×1 image supplies a Graphics object only so text widths can be measured in pixels.
		Graphics graphics = GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB));
		// For each column, the widest non-empty cell is measured using its own font name, size and
		// weight.
		for(int colNo=0;colNo < quantiSheet.getColumns();colNo++) {
			int maxStrWidth = 0;
			int deltaWidth = 0;
			for(int rowNo=0;rowNo<quantiSheet.getRows();rowNo++) {
				Cell cell = quantiSheet.getCell(colNo,rowNo);
				if(cell.getContents() != "") {
					Font f = cell.getCellFormat().getFont();
					// Only the bold weight (700) maps to the AWT bold style; anything else is plain.
					int fontStyle = f.getBoldWeight() == BoldStyle.BOLD.getValue()? java.awt.Font.BOLD:java.awt.Font.PLAIN;
					java.awt.Font newf = new java.awt.Font(f.getName(),fontStyle,f.getPointSize());
					FontMetrics fm = graphics.getFontMetrics(newf);
					int strWidth = fm.stringWidth(cell.getContents());
					if(strWidth > maxStrWidth) {
						maxStrWidth = strWidth;
						deltaWidth =(int) Math.ceil((maxStrWidth*1.5d) - strWidth); // widen by half of the widest text
					}
				}
			}
			// For example, widest text 100 px gives delta 50 and colWidth 150, so the column is
			// set to (150-5)/7 = 20 characters.
			int colWidth = maxStrWidth + deltaWidth;
			if(colWidth > 0) quantiSheet.setColumnView(colNo,(colWidth - 5)/7); // pixels to character units
		}
	}

	private void initDisplay1(WritableSheet sheet,WritableSheet quantiSheet) {
		char aa1  = quantiParams.data.get(0).aminoacid.charAt(0);
		int maxAANumber = computeMaxAACounter(sheet,aa1);

		// compute the column number of sum
		SUMC12_COLUMN = C12INTENSITY_COLUMN + (1+(quantiParams.findIntermPeaks?(maxAANumber - 1):0))*(quantiParams.findEchoPeaks+1) + 1;
		SUMC13_COLUMN = SUMC12_COLUMN + 1;
		RATIO_COLUMN  = SUMC12_COLUMN + 2;

		addHeaders1(quantiSheet, maxAANumber);
	}

	private void initDisplay2(WritableSheet sheet, WritableSheet quantiSheet) {
		// compute the column number of sum
		SUMC12_COLUMN = C12INTENSITY_COLUMN + (1+quantiParams.findEchoPeaks) + 1;
		SUMC13_COLUMN = SUMC12_COLUMN + 1;
		RATIO_COLUMN  = SUMC12_COLUMN + 2;

		addHeaders2(quantiSheet);
	}

	/**
	 * Returns the largest number of occurrences of aa in column 2 over every input row from row 1
	 * on, including rows after an empty one. It returns 0 when there is none.
	 */
	private int computeMaxAACounter(WritableSheet sheet, char aa) {
		int count = 0;
		for(int row=1;row<sheet.getRows();row++) {
			String peptideStr = sheet.getCell(NBLABELEDAA_COLUMN,row).getContents();
			int currentCount = 0;
			for(int i=0;i<peptideStr.length();i++) {
				if(peptideStr.charAt(i) == aa) {
					currentCount++;
				}
			}
			if(currentCount > count) count = currentCount;
		}
		return count;
	}

	// Ajout des intitules de colonnes
	private void addHeaders1(WritableSheet quantiSheet, int maxAANumber) {
		int col=0;
		addLabelToSheet(quantiSheet, col, 0, "Proteines",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Peptides",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Labeled AA nb",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Forms",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Masses",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Light Form",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Heavy Form",boldformat);
		col++;
		// adding writing ECHO Headers
		if(quantiParams.findEchoPeaks >= 1) {
			addLabelToSheet(quantiSheet, col, 0, "HF -1Da",boldformat);
			col++;
		}
		if(quantiParams.findEchoPeaks == 2) {
			addLabelToSheet(quantiSheet, col, 0, "HF -2Da",boldformat);
			col++;
		}

		if(quantiParams.findIntermPeaks) {
			int step = quantiParams.data.get(0).shift;
			int i = step;
			// Heavy-form shifts are labelled step, 2·step and so on below step·maxAANumber. With
			// step 6 and 3 labels this gives −6 and −12, and the loop also stops at the sum
			// column.
			while (col < SUMC12_COLUMN && i<step*maxAANumber) {
				addLabelToSheet(quantiSheet, col, 0, "HF -"+i+"Da",boldformat);
				col++;
				if(quantiParams.findEchoPeaks >= 1) {
					addLabelToSheet(quantiSheet, col, 0, "HF -"+i+"-1Da",boldformat);
					col++;
				}
				if(quantiParams.findEchoPeaks == 2) {
					addLabelToSheet(quantiSheet, col, 0, "HF -"+i+"-2Da",boldformat);
					col++;
				}
				i+=step;
			}
		}
		// The sum and ratio headers use the fixed columns, so they stay in place even when fewer
		// intermediate headers fit.
		addLabelToSheet(quantiSheet, SUMC12_COLUMN, 0, "Sum LF",boldformat);
		addLabelToSheet(quantiSheet, SUMC13_COLUMN, 0, "Sum HF",boldformat);
		addLabelToSheet(quantiSheet, RATIO_COLUMN , 0, "LF / HF",boldformat);
	}

	// Ajout des intitules de colonnes
	private void addHeaders2(WritableSheet quantiSheet) {
		int col=0;
		addLabelToSheet(quantiSheet, col, 0, "Proteines",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Peptides",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Labeled AA nb",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Forms",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Masses",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Light Form",boldformat);
		col++;
		addLabelToSheet(quantiSheet, col, 0, "Heavy Form",boldformat);
		col++;
		// adding writing ECHO Headers
		if(quantiParams.findEchoPeaks >= 1) {
			addLabelToSheet(quantiSheet, col, 0, "HF -1Da",boldformat);
			col++;
		}
		if(quantiParams.findEchoPeaks == 2) {
			addLabelToSheet(quantiSheet, col, 0, "HF -2Da",boldformat);
			col++;
		}
		addLabelToSheet(quantiSheet, SUMC12_COLUMN, 0, "Sum LF",boldformat);
		addLabelToSheet(quantiSheet, SUMC13_COLUMN, 0, "Sum HF",boldformat);
		addLabelToSheet(quantiSheet, RATIO_COLUMN , 0, "LF / HF",boldformat);
	}

	/**
	 * A failed cell is only printed and skipped, so the remaining cells of the sheet are still
	 * written.
	 */
	private void addLabelToSheet(WritableSheet sheet, int column, int row, String s, WritableCellFormat cf) {
		Label label;
		try {
			if(cf == null) {
				label = new Label(column, row, s);
			} else {
				label = new Label(column, row, s, cf);
			}
			sheet.addCell(label);
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	private void addNumberToSheet(WritableSheet sheet, int column, int row, int integer, WritableCellFormat cf) {
		jxl.write.Number number;
		try {
			if(cf == null) {
				number = new jxl.write.Number(column, row, integer);
			} else {
				number = new jxl.write.Number(column, row, integer, cf);
			}
			sheet.addCell(number);
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}

	private void addDoubleToSheet(WritableSheet sheet, int column, int row, double d, WritableCellFormat cf) {
		jxl.write.Number number;
		try {
			// The value -1 leaves the cell blank, and 0 shows a "?" label instead of a number.
			if(d == -1) return;
			if(d == 0) {
				addLabelToSheet(sheet, column, row, "?", null);
				return;
			}
			if(cf == null) {
				number = new jxl.write.Number(column, row, d);
			} else {
				number = new jxl.write.Number(column, row, d, cf);
			}
			sheet.addCell(number);
		} catch (RowsExceededException e) {
			e.printStackTrace();
		} catch (WriteException e) {
			e.printStackTrace();
		}
	}
	public static void main(String[] args) {
	}
}
