/*
 * Collects the parameters for a quantification run and, on Start, validates them into a
 * SilacQuantiParam that is passed to SilacQuanti.quantifyAndWrite. These are a mass error, a table
 * of peptide labels, an .xls file, and a peak-list folder with a '#'-marked file name, plus
 * echo-peak and intermediary-peak options. The label table is backed by one PeptideLabelModel:
 * SmallForm dialogs add to it, the Remove button deletes from it, and a model listener keeps the
 * intermediary-peak choice enabled only while fewer than two labels exist. Both Browse buttons
 * share one file chooser. Constructing the frame builds and shows it.
 */
package org.jalvifen.bprg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;

import layout.SpringUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jalvifen.minitools.util.FileUtils;

/**
 * MainFrame :
 *
 * The main Jframe used in MALDIPepQuant.<br>
 * Displays the JTable containing the peptide labels used.<br>
 * Displays the other quantification parameters and the file selection.<br>
 */
public class MainFrame extends JFrame
{
	//-----------------------------------------------------------------
	// VARIABLE DECLARATIONS
	//-----------------------------------------------------------------

	/** The program's version **/
	private String version = "MALDIPepQuant v3.1";

	/** The logger **/
	private static Logger log = org.apache.log4j.Logger.getLogger(MainFrame.class);

	/** Choice of file **/
	private JFileChooser fc = new JFileChooser();

	/**
	 * Mass error in Da as typed; it is parsed only when Start is pressed.
	 */
	private JTextField tfError;

	private JTable tbLabels;

	private JTextField tfExcelFile;

	/**
	 * Folder of the chosen peak file; the second Browse button fills it with the file's parent
	 * directory, but it can also be typed.
	 */
	private JTextField tfPAFiles;
	/**
	 * Name of the peak file picked with the second Browse button, not a text field; it stays null
	 * until that button is used, and runSilacQuanti refuses to start while it is null or lacks
	 * '#'.
	 */
	private String tfPAFilter;

	/**
	 * The -1 Da box starts checked; the -2 Da box is enabled only while -1 Da is checked.
	 */
	private JCheckBox cbMOneDa;
	private JCheckBox cbMTwoDa;

	private ButtonGroup groupIntermPeaks;
	/**
	 * Yes/No choice for intermediary peaks, honoured only when exactly one label exists.
	 */
	private JRadioButton rbIntermPeaksNo;
	private JRadioButton rbIntermPeaksYes;

	/**
	 * Single model shared by the table, the Remove handler, SmallForm and runSilacQuanti.
	 */
	private PeptideLabelModel peptideLabelModel;

	/**
	 * Constructor
	 *
	 * @throws HeadlessException
	 */
	public MainFrame() throws HeadlessException
	{
		this.setTitle(version);

		// set the icon
		this.setIconImage(null);

		// set the default close operation
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		createElements();

		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 500x550 frame; on a 1920x1080 screen the origin is (710, 265).
		this.setBounds((scrSize.width - 500) / 2, (scrSize.height - 550) / 2, 500, 550);

		// Showing happens here, so main only has to construct the frame.
		this.setVisible(true);

		log.info("\nMainFrame constructed and visible\n");
	}

	/**
	 * Method createElements
	 *
	 * Create and initialize all the frame's elements
	 */
	private void createElements()
	{
		{
			JMenuBar mbar = new JMenuBar();

			JMenu menu = new JMenu("?");
			mbar.add(menu);

			JMenuItem item = new JMenuItem("About " + version);
			item.getAccessibleContext().setAccessibleDescription("General informations on this program.");

			item.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent e)
											{
												// Each click creates a new about window, so repeated
												// clicks open several.
												AboutFrame af = new AboutFrame(version);
												af.setVisible(true);
											}
										}
			);

			menu.add(item);

			this.setJMenuBar(mbar);
		}

		JPanel contentPanel = new JPanel(new BorderLayout());

		JPanel panel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();

		JLabel label = new JLabel("Error on peptide mass (Da) :");
		// The one GridBagConstraints object is refilled by FileUtils.addConstraints for every
		// component, with insets set again after most calls, so each setConstraints call sees only
		// that component's values.
		FileUtils.addConstraints(gbc, 0, 0, 2, 1, 0.5, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.LINE_START);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(label, gbc);
		panel.add(label);

		tfError = new JTextField("0.2");
		label.setLabelFor(tfError);
		FileUtils.addConstraints(gbc, 3, 0, 1, 1, 0.5, 0.1, 10, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);
		layout.setConstraints(tfError, gbc);
		panel.add(tfError);

		label = new JLabel("Used labels :");
		label.setBackground(Color.green);
		FileUtils.addConstraints(gbc, 0, 1, 2, 1, 0.5, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.LINE_START);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(label, gbc);
		panel.add(label);


		peptideLabelModel = new PeptideLabelModel(true);

		// The listener refers to radio buttons that are assigned further down; it only runs when
		// the table data changes.
		peptideLabelModel.addTableModelListener(
			new TableModelListener()
			{
				public void tableChanged(TableModelEvent e)
				{
					// With two or more labels both buttons are disabled; runSilacQuanti then sets
					// findIntermPeaks to false whichever button is still selected.
					rbIntermPeaksYes.setEnabled(peptideLabelModel.getData().size() < 2);
					rbIntermPeaksNo.setEnabled(peptideLabelModel.getData().size() < 2);
				}
			}
		);

		tbLabels = new JTable(peptideLabelModel);

		JScrollPane scrollPane = new JScrollPane(tbLabels);
		FileUtils.addConstraints(gbc, 2, 1, 2, 2, 0.5, 0.2, 10, 5, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		label.setLabelFor(tbLabels);
		layout.setConstraints(scrollPane, gbc);
		panel.add(scrollPane);

		JButton button = new JButton("Add...");
		button.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The dialog is modeless and adds the label to peptideLabelModel itself on OK,
					// so nothing is read back here.
					SmallForm sf = new SmallForm(MainFrame.this, "New Label");
					sf.pack();
					sf.setVisible(true);
				}
			}
		);
		FileUtils.addConstraints(gbc, 0, 2, 1, 1, 0.25, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.EAST);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(button, gbc);
		panel.add(button);

		button = new JButton("Remove");
		button.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int[] selectedRows = tbLabels.getSelectedRows();

					// With no row selected, a warning is shown and nothing is removed.
					if (selectedRows.length == 0)
					{
						JOptionPane.showMessageDialog(MainFrame.this, "Empty selection!", "Selection error", JOptionPane.WARNING_MESSAGE);
						return;
					}

					String str = "";

					for (int x : selectedRows)
					{
						// Lists each selected row's label, one per line, for the confirmation
						// text.
						str += peptideLabelModel.getData().get(x) + "\n";
					}

					if (JOptionPane.showConfirmDialog(MainFrame.this, "Element(s) to remove:\n" + str + "Are you sure?", "Confirm deletion", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					{
						// remove rows starting from last.
						for (int i = selectedRows.length - 1; i >= 0; i--)
						{
							// Removing from the highest selected index down keeps the remaining
							// indices valid; with rows 1 and 3 selected, removing row 1 first
							// would shift old row 3 to index 2.
							peptideLabelModel.removeRow(selectedRows[i]);
						}
					}
				}
			}
		);
		FileUtils.addConstraints(gbc, 1, 2, 1, 1, 0.25, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.EAST);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(button, gbc);
		panel.add(button);

		label = new JLabel("Select files for data treatment");
		FileUtils.addConstraints(gbc, 0, 3, 4, 1, 1, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(label, gbc);
		panel.add(label);


		JPanel filePanel;
		// Holds the .xls file field and the peak-list folder field, each with its own Browse
		// button.
		filePanel = createFilePanel();

		FileUtils.addConstraints(gbc, 0, 4, 4, 1, 1, 0.3, 10, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(filePanel, gbc);
		panel.add(filePanel);


		label = new JLabel("Find echo peaks at");
		FileUtils.addConstraints(gbc, 0, 5, 2, 1, 0.5, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.WEST);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(label, gbc);
		panel.add(label);

		cbMOneDa = new JCheckBox("-1 Da");
		cbMOneDa.setSelected(true);
		cbMOneDa.addChangeListener(new ChangeListener()
					{
						public void stateChanged(ChangeEvent e)
						{
							// Unchecking -1 Da disables -2 Da but keeps its checked state;
							// runSilacQuanti ignores -2 Da whenever -1 Da is off.
							cbMTwoDa.setEnabled(cbMOneDa.isSelected());
						}
					}
		);
		FileUtils.addConstraints(gbc, 2, 5, 1, 1, 0.25, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(cbMOneDa, gbc);
		panel.add(cbMOneDa);

		cbMTwoDa = new JCheckBox("-2 Da");
		FileUtils.addConstraints(gbc, 3, 5, 1, 1, 0.25, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.WEST);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(cbMTwoDa, gbc);
		panel.add(cbMTwoDa);

		label = new JLabel("Find intermediary peaks");
		FileUtils.addConstraints(gbc, 0, 6, 2, 1, 0.5, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.WEST);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(label, gbc);
		panel.add(label);

		rbIntermPeaksYes = new JRadioButton("Yes");
		rbIntermPeaksYes.setActionCommand("Yes");
		rbIntermPeaksYes.setSelected(true);
		// The initial state uses the same rule as the model listener, because that listener only
		// reacts to later changes.
		rbIntermPeaksYes.setEnabled(peptideLabelModel.getData().size() < 2);
		FileUtils.addConstraints(gbc, 2, 6, 1, 1, 0.25, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(rbIntermPeaksYes, gbc);
		panel.add(rbIntermPeaksYes);

		rbIntermPeaksNo = new JRadioButton("No");
		rbIntermPeaksNo.setActionCommand("No");
		rbIntermPeaksNo.setEnabled(peptideLabelModel.getData().size() < 2);
		FileUtils.addConstraints(gbc, 3, 6, 1, 1, 0.25, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.WEST);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(rbIntermPeaksNo, gbc);
		panel.add(rbIntermPeaksNo);

		groupIntermPeaks = new ButtonGroup();
		groupIntermPeaks.add(rbIntermPeaksYes);
		groupIntermPeaks.add(rbIntermPeaksNo);


		button = new JButton("Start...");
		button.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Any exception from validation or the run, such as a
						// NumberFormatException from a non-numeric error value, is shown here with
						// its message.
						runSilacQuanti();
					}
					catch (Exception exception)
					{
						JOptionPane.showMessageDialog(MainFrame.this, exception.getMessage(), "Execution error", JOptionPane.ERROR_MESSAGE);
						exception.printStackTrace();
					}
				}
			}
		);
		FileUtils.addConstraints(gbc, 0, 7, 4, 1, 1, 0.1, 10, 5, GridBagConstraints.NONE, GridBagConstraints.EAST);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(button, gbc);
		panel.add(button);

		contentPanel.add(panel, BorderLayout.CENTER);

		this.add(contentPanel);
	}

	/**
	 * Runs a SilacQuanti calculations
	 * @see SilacQuanti
	 */
	protected void runSilacQuanti()
	{
		SilacQuantiParam param = new SilacQuantiParam();

		// Empty text and negative values are rejected, while zero passes; text that is not a
		// number makes new Double throw, which the Start handler reports.
		if (tfError.getText().equals("") || (new Double(tfError.getText()) < 0))
		{
			JOptionPane.showMessageDialog(this, "Error while checking Error : please enter a positive number.", "Parameter error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		param.error = new Double(tfError.getText());

		param.data = peptideLabelModel.getData();
		// At least one label is required; each failed check shows a dialog and returns before
		// SilacQuanti is created.
		if (param.data.size() < 1)
		{
			JOptionPane.showMessageDialog(this, "Error while checking Label data :\n please provide at least one label.", "Parameter error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Both boxes checked gives 2, only -1 Da gives 1, and -1 Da unchecked gives 0 even if -2
		// Da is still checked.
		param.findEchoPeaks = cbMOneDa.isSelected() ? 1 + (cbMTwoDa.isSelected() ? 1 : 0) : 0;
		// True only when Yes is selected and exactly one label exists; one label with Yes gives
		// true, two labels give false.
		param.findIntermPeaks = rbIntermPeaksYes.isSelected() && (param.data.size() == 1);


		if (tfPAFiles.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this, "Error while checking Peak area files :\n please select one file containing peak areas\n (and put a # at the label position).", "Parameter error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		else
		{
			// The folder is taken from the text field as is, so a hand-typed folder is accepted
			// here.
			param.paFolder = new File(tfPAFiles.getText());
		}

		// The file name can only come from the second Browse button, so typing a folder without
		// browsing stops here.
		if (tfPAFilter == null)
		{
			JOptionPane.showMessageDialog(this, "Error while checking Peak area file name :\n please select one file containing peak areas\n (and put a # at the label position).", "Parameter error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		else
		{
			if (!tfPAFilter.contains("#"))
			{
				JOptionPane.showMessageDialog(this, "Error while checking Peak area file name :\n please put a # at the label position.", "Parameter error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else
			{
				// Only the part before the first '#' is kept; for example, "run_#_peaks.txt" gives
				// the filter "run_".
				param.paFilter = tfPAFilter.substring(0, tfPAFilter.indexOf("#"));
			}
		}


		SilacQuanti silacQuanti = new SilacQuanti();
		File excelFile = new File(tfExcelFile.getText());

		// The .xls file is checked last; an empty field names no existing file and fails here.
		if (!excelFile.exists())
		{
			JOptionPane.showMessageDialog(this, "Error while checking Excel file :\n file does not exist.", "Parameter error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Runs only after every check above has passed; anything it throws reaches the Start
		// handler's error dialog.
		silacQuanti.quantifyAndWrite(excelFile, param);
	}

	/**
	 * Method createFilePanel
	 *
	 * Creates the panel used to select the Excel file and the peak lists folder.
	 *
	 * @return the file selection panel
	 */
	private JPanel createFilePanel()
	{
		JPanel filePanel = new JPanel();
		filePanel.setBorder(BorderFactory.createEtchedBorder());
		// Fixed preferred size, so the grid row in the main panel keeps this panel at 300x200.
		filePanel.setPreferredSize(new Dimension(300, 200));
		GridBagLayout layout = new GridBagLayout();
		filePanel.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();


		JLabel label = new JLabel("Excel file :");
		FileUtils.addConstraints(gbc, 0, 0, 2, 1, 1, 0.25, 10, 5, GridBagConstraints.NONE, GridBagConstraints.LINE_START);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(label, gbc);
		filePanel.add(label);

		tfExcelFile = new JTextField("");
		label.setLabelFor(tfExcelFile);
		FileUtils.addConstraints(gbc, 0, 1, 1, 1, 0.75, 0.25, 10, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
		layout.setConstraints(tfExcelFile, gbc);
		filePanel.add(tfExcelFile);

		JButton button = new JButton("Browse");
		button.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent e)
											{
												ExcelFileFilter excelFileFilter = new ExcelFileFilter();
												// The .xls filter is set only for this dialog and is
												// removed after it closes.
												fc.setFileFilter(excelFileFilter);


												if (fc.showOpenDialog(MainFrame.this) == JFileChooser.APPROVE_OPTION)
												{
													File file = fc.getSelectedFile();

													try
													{
														// The canonical path is stored; if resolving it
														// throws an IOException, the field keeps its
														// previous text and the trace is printed.
														tfExcelFile.setText(file.getCanonicalPath());
													}
													catch (IOException e1)
													{
														e1.printStackTrace();
													}
												}

												// Resetting the filters lets the peak-list Browse,
												// which shares the chooser, show every file type
												// again.
												fc.resetChoosableFileFilters();
											}
										}
		);
		FileUtils.addConstraints(gbc, 1, 1, 1, 1, 0.25, 0.25, 10, 5, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(button, gbc);
		filePanel.add(button);


		label = new JLabel("Peak lists folder :");
		FileUtils.addConstraints(gbc, 0, 2, 2, 1, 1, 0.25, 10, 5, GridBagConstraints.NONE, GridBagConstraints.LINE_START);
		layout.setConstraints(label, gbc);
		filePanel.add(label);

		tfPAFiles = new JTextField("");
		label.setLabelFor(tfPAFiles);
		FileUtils.addConstraints(gbc, 0, 3, 1, 1, 0.75, 0.25, 10, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
		layout.setConstraints(tfPAFiles, gbc);
		filePanel.add(tfPAFiles);

		JButton button2 = new JButton("Browse");
		button2.addActionListener(new ActionListener()
										{
											public void actionPerformed(ActionEvent e)
											{
												// No filter is set, and the shared chooser opens in
												// the folder last visited by either Browse button.
												if (fc.showOpenDialog(MainFrame.this) == JFileChooser.APPROVE_OPTION)
												{
													File file = fc.getSelectedFile();
													tfPAFiles.setText(file.getParent());
													// The file is split into folder and name; for
													// example, data/run_#.txt gives the folder data and
													// the name run_#.txt.
													tfPAFilter = file.getName();
												}
											}
										}
		);
		FileUtils.addConstraints(gbc, 1, 3, 1, 1, 0.25, 0.25, 10, 5, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		gbc.insets = new Insets(5, 10, 5, 10);
		layout.setConstraints(button2, gbc);
		filePanel.add(button2);

		return filePanel;
	}

	// Pour pouvoir tester le frame de manière indépendante
	public static void main(String[] args)
	{
		try
		{
			// Tries the system look and feel first and falls back to the cross-platform one only
			// when the system one is unsupported; other failures are just printed.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (UnsupportedLookAndFeelException e)
		{
			try
			{
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			catch (UnsupportedLookAndFeelException e1)
			{
				e1.printStackTrace();
			}
			catch (ClassNotFoundException e1)
			{
				e1.printStackTrace();
			}
			catch (InstantiationException e1)
			{
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1)
			{
				e1.printStackTrace();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Loads log4j settings from a properties file and re-reads it every 60 000 ms, so changes
		// to logging levels take effect while the program runs.
		PropertyConfigurator.configureAndWatch("H:/Work/Projects/bprg/MALDIPepQuant_multitags/lib/log4j/log4j.properties", 60 * 1000);

		new MainFrame();
	}

	/**
	 * class ExcelFileFilter
	 *
	 * File filter accepting directories and Excel (.xls) files.
	 */
	private class ExcelFileFilter extends FileFilter
	{
		/**
		 *
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		@Override
		public boolean accept(File f)
		{
			// Directories are accepted so the user can browse into folders.
			if (f.isDirectory())
			{
				return true;
			}

			String extension = getExtension(f);

			if (extension != null)
			{
				// The extension is lower-cased first, so "Data.XLS" is accepted while "book.xlsx"
				// is not.
				if (extension.equals("xls"))
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			return false;
		}

		/*
		 *
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		@Override
		public String getDescription()
		{
			// Text shown for this filter in the chooser's file type list.
			return "Microsoft Excel files (.xls)";
		}

		/**
		 * Method getExtension
		 *
		 * Returns the lower-case extension of the file name.
		 *
		 * @param f the file
		 *
		 * @return the extension, or null if the name has none
		 */
		public String getExtension(File f)
		{
			String ext = null;
			String filename = f.getName();
			int i = filename.lastIndexOf('.');

			// Needs a dot that is neither the first nor the last character: ".xls" and "table."
			// both give null, while "a.b.xls" gives "xls".
			if ((i > 0) && (i < (filename.length() - 1)))
			{
				ext = filename.substring(i + 1).toLowerCase();
			}

			return ext;
		}
	}

	/**
	* class SmallForm
	*
	* Dialog used to add a new peptide label.
	*/
	private class SmallForm extends JDialog
	{
	/**
	 * Constructor
	 *
	 * @param frame the owner frame
	 * @param str the dialog's title
	 */
		public SmallForm(JFrame frame, String str)
		{
			// Builds a label-entry form with three label/field rows and an OK button, then centres
			// a 250x250 dialog.
			super(frame, str);

			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			JPanel contentPanel;
			JPanel textFieldsPanel = new JPanel(new SpringLayout());
			textFieldsPanel.setOpaque(true);

			JLabel labelA = new JLabel("Label text: ", JLabel.TRAILING);
			textFieldsPanel.add(labelA);
			final JTextField textField = new JTextField("13C6/15N2-Lys", 10);
			labelA.setLabelFor(textField);
			textFieldsPanel.add(textField);

			JLabel labelB = new JLabel("Shift: ", JLabel.TRAILING);
			textFieldsPanel.add(labelB);
			// Shift starts at 8, has a minimum of 1, no maximum and a step of 1, so the spinner
			// always holds an Integer.
			SpinnerNumberModel model = new SpinnerNumberModel(8, 1, null, 1);
			final JSpinner ssh = new JSpinner(model);
			labelB.setLabelFor(ssh);
			textFieldsPanel.add(ssh);

			JLabel labelC = new JLabel("Amino acid: ", JLabel.TRAILING);
			textFieldsPanel.add(labelC);

			final JComboBox caa = new JComboBox(new Object[] {"A", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "V", "W", "Y"});
			// Index 8 of the list is "K", which is preselected.
			caa.setSelectedIndex(8);
			labelC.setLabelFor(caa);
			textFieldsPanel.add(caa);

			// Lay out the panel.
			SpringUtilities.makeCompactGrid(textFieldsPanel,
											3, 2, //rows, cols
											6, 6,        //initX, initY
											6, 6);       //xPad, yPad

			textFieldsPanel.setAlignmentX(CENTER_ALIGNMENT);

			contentPanel = new JPanel();
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

			contentPanel.add(textFieldsPanel);

			JButton button = new JButton("OK");
			button.addActionListener(new ActionListener()
										{
												public void actionPerformed(ActionEvent e)
												{
													// With empty label text, OK does nothing and the
													// dialog stays open.
													if (textField.getText().equals(""))
													{
													}
													else
													{
														// The cast holds because the spinner model only
														// produces Integer values.
														PeptideLabel newLabel = new PeptideLabel(textField.getText(), (Integer) ssh.getValue(), caa.getSelectedItem().toString());

														peptideLabelModel.addData(newLabel);

														// The dialog closes only after the label has been
														// added to the shared model.
														setVisible(false);
														dispose();
													}
												}
										}
			);

			button.setAlignmentX(CENTER_ALIGNMENT); // Alignement horizontal au centre

			contentPanel.add(button);

			contentPanel.setOpaque(true);
			this.setContentPane(contentPanel);


			// -----------------------------------------
			// on finit le tout
			// -----------------------------------------
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			this.setBounds((scrSize.width - 250) / 2, (scrSize.height - 250) / 2, 250, 250);
		}
	}
}
