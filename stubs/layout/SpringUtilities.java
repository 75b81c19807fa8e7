/*
 * A small replacement for the layout helper (layout.SpringUtilities) that the program imports and
 * that no package registry serves. It holds only the method the program calls.
 */
package layout;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class SpringUtilities {

	private SpringUtilities() {
	}

	/**
	 * Places the first rows*cols children of parent, which has a SpringLayout, row by row in a grid:
	 * each column as wide as its widest child and each row as tall as its tallest, starting at
	 * (initialX, initialY) with xPad / yPad between cells. The parent is made just big enough to
	 * hold them.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			if (c > 0) x = Spring.sum(x, Spring.constant(xPad));
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setX(x);
				cons.setWidth(width);
			}
			x = Spring.sum(x, width);
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			if (r > 0) y = Spring.sum(y, Spring.constant(yPad));
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setY(y);
				cons.setHeight(height);
			}
			y = Spring.sum(y, height);
		}
		SpringLayout.Constraints parentCons = layout.getConstraints(parent);
		// Unlike the real SpringUtilities, this stub adds no trailing xPad or yPad to the parent's
		// size.
		parentCons.setConstraint(SpringLayout.EAST, x);
		parentCons.setConstraint(SpringLayout.SOUTH, y);
	}
}
