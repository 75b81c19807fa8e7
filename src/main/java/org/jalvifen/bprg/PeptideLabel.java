package org.jalvifen.bprg;

/**
 * PeptideLabel
 *
 * A peptide label: its text, mass shift and target amino acid.
 */
class PeptideLabel
{
	/** Label string **/
	public String label;
	/** Label mass shift **/
	public Integer shift;
	/** Amino acid character **/
	public String aminoacid;
	/** Columns description **/
	public static String[] columnNames = {"Label", "Shift", "Amino acid"};

	/**
	 * Constructor of PeptideLabel
	 *
	 * @param label the label text
	 * @param shift the mass shift
	 * @param aminoacid the target amino acid
	 */
	public PeptideLabel(String label, Integer shift, String aminoacid)
	{
		// Fields are public and assigned without copying or checks; the table model and toString
		// read them directly.
		this.label = label;
		this.shift = shift;
		this.aminoacid = aminoacid;
	}

	/* (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// shift.intValue() throws if shift is null; the SmallForm spinner always supplies a value.
		return "Label : " + label + "; Shift : " + shift.intValue() + "; Target a.a. : " + aminoacid;
	}
}
