/*
 * Drives the main window as a user would: each test builds a fresh MainFrame on the event thread,
 * finds widgets by the text of their buttons or of the labels pointing at them, and answers modal
 * dialogs from the test thread through the Fixtures helpers. A button that opens a modal dialog is
 * pressed with press, so the click runs later and the test can go on to wait for the dialog; other
 * clicks run through onEdt, which returns once their effects are done. After each test every
 * window is disposed, so the next lookup by window type cannot return a leftover dialog. The last
 * test runs a whole quantification from the Start button on files written into a temporary folder.
 */
package org.jalvifen.bprg;

import static org.jalvifen.bprg.Fixtures.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainFrameTest {

	/**
	 * Each test gets an empty folder that is deleted afterwards; the input workbook, the peak
	 * lists and the quanti_ output all live there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainFrame frame;
	/**
	 * Found through the JLabel whose labelFor points at it, so open fails at once if that link is
	 * lost.
	 */
	private JTable labels;

	@Before
	public void open() throws Exception {
		onEdt(() -> frame = new MainFrame());
		labels = (JTable) field(frame, "Used labels :");
	}

	@After
	public void close() throws Exception {
		onEdt(() -> {
			// Disposes the frame and any dialog or About window a test left open, since window()
			// returns the first showing window of a type.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	@Test
	public void startsWithDefaultLabelAndParameters() throws Exception {
		assertEquals("MALDIPepQuant v3.1", frame.getTitle());
		assertEquals(1, labels.getRowCount());
		// The default row reads label, shift and target amino acid: 13C-Leu, 6, L.
		assertEquals("13C-Leu 6 L", labels.getValueAt(0, 0) + " " + labels.getValueAt(0, 1) + " " + labels.getValueAt(0, 2));
		assertEquals("0.2", ((JTextField) field(frame, "Error on peptide mass (Da) :")).getText());
		JCheckBox minusOne = find(frame, JCheckBox.class, "-1 Da");
		JCheckBox minusTwo = find(frame, JCheckBox.class, "-2 Da");
		assertTrue(minusOne.isSelected() && minusTwo.isEnabled());
		// Once -1 Da is cleared the test expects -2 Da to be disabled, so -2 Da can be chosen only
		// together with -1 Da.
		onEdt(minusOne::doClick);
		assertFalse(minusTwo.isEnabled());
		assertTrue(find(frame, JRadioButton.class, "Yes").isSelected());
	}

	@Test
	public void aboutWindowShowsVersionAndClosesOnOk() throws Exception {
		// onEdt works here because showing the About window does not block the event thread the
		// way a modal dialog would.
		onEdt(frame.getJMenuBar().getMenu(0).getItem(0)::doClick);
		AboutFrame about = window(AboutFrame.class);
		for (String text : new String[] {"MALDIPepQuant v3.1", "08/11/2007", "help@lab.example"}) {
			find(about, JLabel.class, text);
		}
		onEdt(find(about, JButton.class, "OK")::doClick);
		// isDisplayable turns false only after dispose, so OK must dispose the window, not just
		// hide it.
		assertFalse(about.isDisplayable());

		// Started from its own main, the window shows "Unknown" and exits the JVM on close;
		// close() only disposes it, which sends no window-closing event, so no exit happens.
		onEdt(() -> AboutFrame.main(new String[0]));
		about = window(AboutFrame.class);
		find(about, JLabel.class, "Unknown");
		assertEquals(JFrame.EXIT_ON_CLOSE, about.getDefaultCloseOperation());
	}

	@Test
	public void newLabelDialogAddsTheRowOnlyWithText() throws Exception {
		// press, not onEdt: the dialog is modal and would block invokeAndWait until it closed.
		press(find(frame, JButton.class, "Add..."));
		JDialog dialog = window(JDialog.class);
		assertEquals("New Label", dialog.getTitle());
		JTextField text = (JTextField) field(dialog, "Label text: ");
		JSpinner shift = (JSpinner) field(dialog, "Shift: ");
		JComboBox<?> aminoAcid = (JComboBox<?>) field(dialog, "Amino acid: ");
		// The spinner's minimum is 1 and its value is left unset, so the 8 in the new row is its
		// starting value.
		assertEquals(1, ((SpinnerNumberModel) shift.getModel()).getMinimum());
		assertEquals("K", aminoAcid.getSelectedItem());
		// two columns: the labels, then the fields aligned to the right of the widest label
		assertTrue(text.getX() == shift.getX() && text.getX() == aminoAcid.getX()
				&& text.getX() > find(dialog, JLabel.class, "Amino acid: ").getX());

		JButton ok = find(dialog, JButton.class, "OK");
		// With empty text OK neither closes the dialog nor adds a row.
		onEdt(() -> {
			text.setText("");
			ok.doClick();
		});
		assertTrue(dialog.isShowing());
		assertEquals(1, labels.getRowCount());

		onEdt(() -> {
			text.setText("13C-Lys");
			ok.doClick();
		});
		// A non-empty text closes the dialog and appends the row after the default one, at index
		// 1.
		assertFalse(dialog.isShowing());
		assertEquals("13C-Lys 8 K", labels.getValueAt(1, 0) + " " + labels.getValueAt(1, 1) + " " + labels.getValueAt(1, 2));
	}

	@Test
	public void removeDropsSelectedRowsAfterConfirmation() throws Exception {
		JRadioButton yes = find(frame, JRadioButton.class, "Yes");
		onEdt(() -> ((PeptideLabelModel) labels.getModel()).addData(new PeptideLabel("13C-Lys", 8, "K")));
		// With two labels the Yes option is disabled; it comes back once a removal leaves one
		// label.
		assertFalse(yes.isEnabled());

		JButton remove = find(frame, JButton.class, "Remove");
		press(remove);
		// answer joins the dialog title and message, so this is title "Selection error" with
		// message "Empty selection!".
		assertEquals("Selection error: Empty selection!", answer("OK"));

		onEdt(() -> labels.setRowSelectionInterval(0, 0));
		press(remove);
		// The confirmation names the selected label; Yes removes it and 13C-Lys moves up to row 0.
		assertTrue(answer("Yes").contains("Label : 13C-Leu; Shift : 6; Target a.a. : L"));
		assertEquals(1, labels.getRowCount());
		assertEquals("13C-Lys", labels.getValueAt(0, 0));
		assertTrue(yes.isEnabled());
	}

	@Test
	public void excelBrowseFiltersXlsAndFillsTheField() throws Exception {
		File input = tmp.newFile("input.xls");
		press(find(frame, JButton.class, "Browse"));
		JFileChooser chooser = chooser();
		assertTrue(chooser.getFileFilter().accept(input));
		assertFalse(chooser.getFileFilter().accept(tmp.newFile("peaks.txt")));
		// Picking the file fills the Excel field with its canonical path.
		pick(chooser, input);
		assertEquals(input.getCanonicalPath(), ((JTextField) field(frame, "Excel file :")).getText());
	}

	@Test
	public void startReportsParameterErrors() throws Exception {
		JTextField error = (JTextField) field(frame, "Error on peptide mass (Da) :");
		JButton start = find(frame, JButton.class, "Start...");
		onEdt(() -> error.setText(""));
		press(start);
		// An empty field fails the check, while "abc" below gets past it and is reported as an
		// execution error instead.
		assertEquals("Parameter error: Error while checking Error : please enter a positive number.", answer("OK"));

		onEdt(() -> error.setText("abc"));
		press(start);
		assertTrue(answer("OK").startsWith("Execution error: "));

		onEdt(() -> error.setText("0.2"));
		// Browse buttons come in component order: index 0 is for the Excel file, index 1 for the
		// peak lists.
		JButton peakBrowse = all(frame, JButton.class, "Browse").get(1);
		browse(peakBrowse, new File(tmp.getRoot(), "sample_C017_areas.txt"));
		// Only the folder goes into the field; the picked name, without a #, is what Start then
		// rejects.
		assertEquals(tmp.getRoot().getPath(), ((JTextField) field(frame, "Peak lists folder :")).getText());
		press(start);
		assertTrue(answer("OK").endsWith("please put a # at the label position."));

		browse(peakBrowse, new File(tmp.getRoot(), "sample_#_areas.txt"));
		onEdt(() -> ((JTextField) field(frame, "Excel file :")).setText(new File(tmp.getRoot(), "missing.xls").getPath()));
		press(start);
		assertEquals("Parameter error: Error while checking Excel file :\n file does not exist.", answer("OK"));
		// A failed check writes no output file.
		assertFalse(new File(tmp.getRoot(), "quanti_missing.xls").exists());
	}

	@Test
	public void startWritesOneSheetPerGroupAndNamesTheOutput() throws Exception {
		File dir = tmp.getRoot();
		// AAAK has no L, the target of the default label, and sheet 2 keeps only the header and
		// the LLLK row; C019 and C020 get no peak list.
		File input = workbook(dir,
				new Object[] {1, "PROT_A", "AGLLK", 1000.0, "", "C017"},
				new Object[] {1, "PROT_A", "AGLK", 806.0, "Oxidation:13C-Leu", "C018"},
				new Object[] {2, "PROT_B", "LLLK", 1500.0, "", "C019"},
				new Object[] {2, "PROT_B", "AAAK", 900.0, "", "C020"});
		peaks(dir, "C017", 1000.05, 500, 1005.0, 40, 1006.0, 100, 1011.0, 30, 1012.1, 250);
		peaks(dir, "C018", 800.0, 300, 806.0, 150);
		browse(all(frame, JButton.class, "Browse").get(0), input);
		browse(all(frame, JButton.class, "Browse").get(1), new File(dir, "sample_#_areas.txt"));
		press(find(frame, JButton.class, "Start..."));
		File output = new File(dir, "quanti_input.xls");
		assertTrue(answer("OK").contains(output.getCanonicalPath()));

		Workbook workbook = Workbook.getWorkbook(output);
		assertArrayEquals(new String[] {"2", "1", "data"}, workbook.getSheetNames());
		Sheet sheet = workbook.getSheet("1");
		assertEquals("Proteines|Peptides|Labeled AA nb|Forms|Masses|Light Form|Heavy Form|HF -1Da|HF -6Da|HF -6-1Da|HF -12Da|HF -12-1Da|Sum LF|Sum HF|LF / HF", row(sheet, 0));
		// AGLLK has two L, so heavy is 1000 + 2 * 6 = 1012 (1012.1 is within 0.2); -1Da 1011, -6Da
		// 1006, -6-1Da 1005; Sum HF 250 + 30 + 100 + 40 = 420 and 500 / 420 = 1.19.
		assertEquals("PROT_A|AGLLK|2|Normal|<SM C017/1000.05/1012.1/1006.0|500|250|30|100|40|||500|420|1.19", row(sheet, 1));
		// The 13C-Leu modification marks 806 as the heavy mass, so light is 806 - 6 = 800 and the
		// ratio 300 / 150 = 2.
		assertEquals("PROT_A|AGLK|1|13C-Leu|<SM C018/Oxidation/800.0/806.0|300|150||||||300|150|2", row(sheet, 2));
		sheet = workbook.getSheet("2");
		assertEquals(2, sheet.getRows());
		assertEquals("PROT_B|LLLK|3|Normal|Label: C019 : file not found.", row(sheet, 1));
		// The Masses column is sized wider than the narrow Labeled AA nb column.
		assertTrue(sheet.getColumnView(4).getSize() > sheet.getColumnView(2).getSize());
		workbook.close();
	}
}
