/*
 * Shows a small window listing the program version and contact details, with an OK button that
 * closes it. The constructor builds the components first and then sizes and centres the window;
 * main opens it on its own for testing.
 */
package org.jalvifen.bprg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * class AboutFrame
 *
 * This frame gives general informations about MALDIPepQuant.
 */
public class AboutFrame extends JFrame
{
	/**
	 * Constructor for AboutFrame
	 *
	 * @param version the program's version
	 */
	public AboutFrame(String version)
	{
		this.setTitle("About MALDIPepQuant...");
        // Closing disposes only this window, so opening it from the main frame never ends the
        // application.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        createElements(version);

        Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 250x250 window; on a 1920x1080 screen the origin is ((1920-250)/2,
		// (1080-250)/2) = (835, 415).
		this.setBounds((scrSize.width - 250) / 2, (scrSize.height - 250) / 2, 250, 250);
	}

	/**
	 * Method createElements
	 *
	 * Create all the frame's components.
	 *
	 * @param version the program's version
	 */
	private void createElements(String version)
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// Stacks the white info panel and the OK button vertically inside a 10-pixel empty margin.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));


		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// Heading and value labels alternate, each centred, so every heading sits directly above
		// its value.
		JLabel label = new JLabel("<html><font size=+1><i>Version :</i></font></html>");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(label);

		label = new JLabel(version);
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(label);

		label = new JLabel("<html><font size=+1><i>Date :</i></font></html>");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(label);

		label = new JLabel("08/11/2007");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(label);

		label = new JLabel("<html><font size=+1><i>Contact :</i></font></html>");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(label);

		label = new JLabel("help@lab.example");
		label.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(label);

		mainPanel.add(panel);

		// Glue takes up spare vertical space, pushing the OK button to the bottom of the window.
		mainPanel.add(Box.createVerticalGlue());

		JButton button = new JButton("OK");
		button.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							// Disposing releases this window's resources; a new AboutFrame is
							// needed to show it again.
							AboutFrame.this.dispose();
						}
					}
		);

		button.setAlignmentX(CENTER_ALIGNMENT); // Alignement horizontal au centre

		mainPanel.add(button);

		this.add(mainPanel, BorderLayout.CENTER);
	}

	// Pour pouvoir tester le frame de manière indépendante
	public static void main(String[] args)
	{
		AboutFrame mf = new AboutFrame("Unknown");
		// When run alone, closing the window exits the JVM instead of only disposing it.
		mf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mf.setVisible(true);
	}
}
