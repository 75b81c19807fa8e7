package org.jalvifen.bprg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Test helpers: finding components as a user would, answering modal dialogs from the test's
 * thread, and writing the input workbook and peak lists.
 */
class Fixtures {

	/**
	 * Like Runnable, but may throw checked exceptions, which onEdt wraps.
	 */
	interface EdtAction {
		void run() throws Exception;
	}

	/**
	 * Runs the action on the event thread and waits for it. An exception reaches the caller
	 * wrapped first in RuntimeException, then by invokeAndWait in InvocationTargetException.
	 */
	static void onEdt(EdtAction action) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Presses the button later on the event thread, so that a modal dialog it opens does not block the test. */
	static void press(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Searches the whole tree depth first, a parent before its children. A null text matches any
	 * component; any other text matches only a button or label with exactly that text.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			String s = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (type.isInstance(c) && (text == null || text.equals(s))) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type, text));
		}
		return found;
	}

	/**
	 * Gives the first match in that search order. No match is an AssertionError.
	 */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		List<T> found = all(root, type, text);
		if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " " + text);
		return found.get(0);
	}

	/** The component that the label of this text is for. */
	static Component field(Container root, String label) {
		return find(root, JLabel.class, label).getLabelFor();
	}

	/**
	 * Polls every 50 ms, 200 times, so it gives up after about 10 seconds. Takes the first showing
	 * window of the type in Window.getWindows order.
	 */
	static <T extends Window> T window(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Waits for a message dialog, presses its button and returns "title: message". */
	static String answer(String button) throws Exception {
		JDialog dialog = window(JDialog.class);
		String message = dialog.getTitle() + ": " + find(dialog, JOptionPane.class, null).getMessage();
		onEdt(find(dialog, JButton.class, button)::doClick);
		// An empty round trip on the event thread, so the events the click queued are handled
		// before the test reads any state.
		onEdt(() -> {});
		return message;
	}

	/** The file chooser of the dialog that is open. */
	static JFileChooser chooser() throws Exception {
		return find(window(JDialog.class), JFileChooser.class, null);
	}

	static void pick(JFileChooser chooser, File file) throws Exception {
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// Same round trip as in answer, once the chooser has approved the file.
		onEdt(() -> {});
	}

	/** Presses a Browse button and picks the file in the chooser it opens. */
	static void browse(AbstractButton browse, File file) throws Exception {
		press(browse);
		pick(chooser(), file);
	}

	/**
	 * Writes dir/input.xls: a header row, then a row for each {group, protein, peptide, mass,
	 * modifications, spot id}.
	 */
	static File workbook(File dir, Object[]... rows) throws Exception {
		// Cells go in columns 0, 1, 2, 7, 8 and 9; columns 3 to 6 stay empty and row 0 holds only
		// the Group header. row[0] must be an Integer and row[3] a Double, or the cast fails.
		File file = new File(dir, "input.xls");
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		WritableSheet sheet = workbook.createSheet("data", 0);
		sheet.addCell(new Label(0, 0, "Group"));
		for (int r = 1; r <= rows.length; r++) {
			Object[] row = rows[r - 1];
			sheet.addCell(new Number(0, r, (Integer) row[0]));
			sheet.addCell(new Label(1, r, (String) row[1]));
			sheet.addCell(new Label(2, r, (String) row[2]));
			sheet.addCell(new Number(7, r, (Double) row[3]));
			sheet.addCell(new Label(8, r, (String) row[4]));
			sheet.addCell(new Label(9, r, "<SM " + row[5] + ",.85,1@" + row[3] + ",foo,bar>"));
		}
		workbook.write();
		workbook.close();
		return file;
	}

	/** Writes the peak list dir/sample_SPOT_areas.txt from mass, area pairs. */
	static void peaks(File dir, String spot, double... massAreas) throws Exception {
		StringBuilder text = new StringBuilder("mass\tarea\n");
		// An odd count of values fails on the missing area. Areas print as doubles, so 500 is
		// written as 500.0.
		for (int i = 0; i < massAreas.length; i += 2) {
			text.append(massAreas[i]).append('\t').append(massAreas[i + 1]).append('\n');
		}
		Files.write(new File(dir, "sample_" + spot + "_areas.txt").toPath(), text.toString().getBytes());
	}

	/**
	 * paFilter is the sample_ prefix that peaks writes. The labels are copied into a new list that
	 * can be changed.
	 */
	static SilacQuantiParam params(File dir, double error, int echo, boolean interm, PeptideLabel... labels) {
		SilacQuantiParam param = new SilacQuantiParam();
		param.error = error;
		param.paFolder = dir;
		param.paFilter = "sample_";
		param.findEchoPeaks = echo;
		param.findIntermPeaks = interm;
		param.data = new ArrayList<PeptideLabel>(Arrays.asList(labels));
		return param;
	}

	/** Runs SilacQuanti as the Start button does, closes its done notice and opens the output. */
	static Workbook quantify(File input, SilacQuantiParam param) throws Exception {
		// The run gets its own thread because it ends with a modal notice that answer must press
		// from here. join then waits for the writing to finish.
		Thread run = new Thread(() -> new SilacQuanti().quantifyAndWrite(input, param));
		run.start();
		answer("OK");
		run.join();
		return Workbook.getWorkbook(new File(input.getParentFile(), "quanti_" + input.getName()));
	}

	/** A sheet's row as its cells' contents joined by "|". */
	static String row(Sheet sheet, int row) {
		List<String> contents = new ArrayList<String>();
		// Cells are read up to the last filled one, so empty cells in between show as nothing
		// between two bars.
		for (jxl.Cell cell : sheet.getRow(row)) {
			contents.add(cell.getContents());
		}
		return String.join("|", contents);
	}
}
