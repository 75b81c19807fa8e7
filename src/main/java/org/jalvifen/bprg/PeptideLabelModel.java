/*
 * Backs an editable Swing table of SILAC labels, one row per PeptideLabel with columns for label,
 * mass shift and amino acid. Each changing method edits the list first and then fires the matching
 * table event, so attached views refresh.
 */
package org.jalvifen.bprg;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the peptide label panel
 *
 */
class PeptideLabelModel extends AbstractTableModel {

    /**
     * getValueAt and setValueAt map columns 0, 1 and 2 to label, shift and amino acid.
     */
    private String[] columnNames = PeptideLabel.columnNames;
    private ArrayList<PeptideLabel> data;

    /**
     * Constructor with parameter to decide if default 13C-Leu data are set or not.
     */
    public PeptideLabelModel(final boolean isStandardSILAC) {
        data = new ArrayList<PeptideLabel>(5);
        if (isStandardSILAC) {
            data.add(new PeptideLabel("13C-Leu", new Integer(6), "L"));
        }
    }

    /**
     * Returns the live list, and edits made through it fire no table events.
     */
    public ArrayList<PeptideLabel> getData() {
        return data;
    }

    public void addData(PeptideLabel data) {
        this.data.add(data);
        // Signals only the row just appended; for example, adding a fourth label fires rows 3 to
        // 3.
        fireTableRowsInserted(this.data.size() - 1, this.data.size() - 1);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0: return data.get(row).label;
            case 1: return data.get(row).shift;
            case 2: return data.get(row).aminoacid;
        }
        return null;
    }

    public Class getColumnClass(int c) {
        // The type is read from row 0, so this needs at least one row with a non-null value in
        // that column.
        return getValueAt(0, c).getClass();
    }

    public void setValueAt(Object value, int row, int col) {
        switch (col) {
            case 0: data.get(row).label = (String) value; break;
            case 1: data.get(row).shift = (Integer) value; break;
            case 2: data.get(row).aminoacid = (String) value; break;
            // An unknown column changes nothing and fires no event.
            default: return ;
        }
        fireTableCellUpdated(row, col);
    }

    public void removeRow(int row) {
        data.remove(row);
        fireTableRowsDeleted(row, row);
    }


}
