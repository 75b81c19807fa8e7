/*
 * Runs quantification without the window, through Fixtures.quantify, which starts it on its own
 * thread, dismisses the done notice and opens the quanti_ output. Each test writes an input
 * workbook and peak lists into a temporary folder and checks the rows of the per-group sheets, or
 * calls PhenyxSILACPeptide and PeptideQuantiInfos directly on one row.
 */
package org.jalvifen.bprg;

import static org.jalvifen.bprg.Fixtures.*;
import static org.junit.Assert.*;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SilacQuantiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final PeptideLabel LEU = new PeptideLabel("13C-Leu", 6, "L");
	private static final PeptideLabel LYS = new PeptideLabel("13C-Lys", 8, "K");

	@Test
	public void severalLabelsAddTheirShiftsAndSkipPartlyTaggedPeptides() throws Exception {
		File dir = tmp.getRoot();
		File input = workbook(dir,
				new Object[] {1, "PROT_C", "LAK", 1000.0, "", "D001"},
				new Object[] {1, "PROT_C", "LAK", 1014.0, "13C-Leu:13C-Lys", "D001"},
				new Object[] {1, "PROT_C", "LKK", 1200.0, "13C-Leu", "D002"},
				new Object[] {2, "PROT_D", "AAK", 900.0, "", "D003"});
		// LAK carries one L and one K, so with both labels heavy is 1000 + 6 + 8 = 1014 and 1013
		// is its -1Da form.
		peaks(dir, "D001", 1000.0, 400, 1013.0, 20, 1014.0, 200);
		peaks(dir, "D002", 1200.0, 400, 1222.0, 200);
		peaks(dir, "D003", 900.0, 100, 908.0, 50);

		Workbook output = quantify(input, params(dir, 0.2, 1, false, LEU, LYS));
		Sheet sheet = output.getSheet("1");
		assertEquals("Proteines|Peptides|Labeled AA nb|Forms|Masses|Light Form|Heavy Form|HF -1Da|Sum LF|Sum HF|LF / HF", row(sheet, 0));
		assertEquals(2, sheet.getRows());
		// The untagged and fully tagged LAK rows merge into one, with Sum HF 200 + 20 = 220 and
		// 400 / 220 = 1.818; LKK, tagged only with 13C-Leu, yields no row.
		assertEquals("PROT_C|LAK|2|Normal+[13C-Leu, 13C-Lys]|<SM D001/1000.0/1014.0|400|200|20|400|220|1.818", row(sheet, 1));
		sheet = output.getSheet("2");
		assertEquals(2, sheet.getRows());
		// AAK has one K and no L, so only 13C-Lys applies: heavy 900 + 8 = 908.
		assertEquals("PROT_D|AAK|1|Normal|<SM D003/900.0/908.0|100|50||100|50|2", row(sheet, 1));
	}

	@Test
	public void echoAndIntermediateColumnsAndMissingPeaks() throws Exception {
		File dir = tmp.getRoot();
		File input = workbook(dir,
				new Object[] {1, "PROT_E", "LLLK", 1000.0, "", "E001"},
				new Object[] {1, "PROT_E", "AGLK", 900.0, "", "E002"},
				new Object[] {1, "PROT_F", "LLLK", 1000.0, "", "E003"});
		peaks(dir, "E001", 1000.0, 600, 1004.0, 5, 1005.0, 10, 1006.0, 60, 1010.0, 6, 1011.0, 12, 1012.0, 70, 1016.0, 8, 1017.0, 16, 1018.0, 300);
		peaks(dir, "E002", 900.0, 80);
		// E003 lacks 1017 and 1016 yet keeps 1012, which sits 6 Da below heavy.
		peaks(dir, "E003", 1000.0, 600, 1012.0, 70, 1018.0, 300);

		Sheet sheet = quantify(input, params(dir, 0.2, 2, true, LEU)).getSheet("1");
		assertEquals("Proteines|Peptides|Labeled AA nb|Forms|Masses|Light Form|Heavy Form|HF -1Da|HF -2Da|HF -6Da|HF -6-1Da|HF -6-2Da|HF -12Da|HF -12-1Da|HF -12-2Da|Sum LF|Sum HF|LF / HF", row(sheet, 0));
		// Three L put heavy at 1018; Sum HF 300 + 16 + 8 + 70 + 12 + 6 + 60 + 10 + 5 = 487 and 600
		// / 487 = 1.232.
		assertEquals("PROT_E|LLLK|3|Normal|<SM E001/1000.0/1018.0/1012.0/1006.0|600|300|16|8|70|12|6|60|10|5|600|487|1.232", row(sheet, 1));
		// Heavy 906 is missing, so its cells show "?" and the ratio cell reads "Division par 0";
		// one L leaves the intermediate columns empty.
		assertEquals("PROT_E|AGLK|1|Normal|<SM E002/900.0/?|80|?|?|?|||||||80|?|Division par 0", row(sheet, 2));
		// the form two shifts below heavy is found when the one below it is missing
		assertEquals("PROT_F|LLLK|3|Normal|<SM E003/1000.0/1018.0/1012.0/?|600|300|?|?|70|?|?|?|?|?|600|370|1.622", row(sheet, 3));
	}

	@Test
	public void aFirstGroupNumberedZeroGetsItsOwnSheet() throws Exception {
		File dir = tmp.getRoot();
		File input = workbook(dir,
				new Object[] {0, "PROT_A", "AGLK", 1000.0, "", "C017"},
				new Object[] {1, "PROT_B", "AGLK", 900.0, "", "C018"});
		Workbook output = quantify(input, params(dir, 0.2, 0, false, LEU));
		// Group 0 gets its own sheet, "0", ordered after "1"; no peak lists are written, so its
		// row reports the missing file.
		assertArrayEquals(new String[] {"1", "0", "data"}, output.getSheetNames());
		assertEquals("PROT_A|AGLK|1|Normal|Label: C017 : file not found.", row(output.getSheet("0"), 1));
		assertEquals(2, output.getSheet("1").getRows());
	}

	@Test
	public void spectrumIdIsTheSpotId() throws Exception {
		File input = workbook(tmp.getRoot(), new Object[] {1, "PROT_A", "AGLK", 1000.0, "", "C017"});
		// Row 1 is the first data row; the spot id comes from the <SM ...> cell.
		PhenyxSILACPeptide peptide = new PhenyxSILACPeptide(Workbook.getWorkbook(input).getSheet(0).getRow(1));
		assertEquals("C017", peptide.getSpectrumId());
	}

	@Test
	public void heavyPeakAtTheWindowBoundIsFoundAndSummedAlone() throws Exception {
		File dir = tmp.getRoot();
		File input = workbook(dir, new Object[] {1, "PROT_A", "AGLK", 1000.0, "", "C017"});
		// With error 0.5 both peaks sit exactly 0.5 above their masses, so the window bound counts
		// as inside.
		peaks(dir, "C017", 1000.5, 10, 1006.5, 20);
		PeptideQuantiInfos infos = new PeptideQuantiInfos();
		infos.collectInfos(new PhenyxSILACPeptide(Workbook.getWorkbook(input).getSheet(0).getRow(1)), params(dir, 0.5, 1, true, LEU));
		assertEquals(10, infos.getC12Areas(), 0);
		assertEquals(20, infos.getC13Areas()[0], 0);
		assertEquals(20, infos.getSumHeavyForms(), 0);
		// the peak list is closed once read
		String peakList = new File(dir, "sample_C017_areas.txt").getCanonicalPath();
		// /proc/self/fd lists this JVM's open descriptors, so this check needs Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(peakList, fd.getCanonicalPath());
		}
	}
}
