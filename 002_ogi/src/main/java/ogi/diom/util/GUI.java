/*
 * Static toolkit for AWT forms: GridBag fill and anchor aliases, fixed fonts and colors, debug
 * levels with matching tab strings, and many add, addComponent and constrain overloads that fill
 * in defaults. Every overload ends in the sixteen-argument constrain. That method builds a
 * GridBagConstraints, registers it with the container's GridBagLayout and then adds the component.
 * The container must already use a GridBagLayout, or the cast there throws ClassCastException. The
 * overloads differ in default weights, anchor and margin order, so pick one by its defaults rather
 * than by its name.
 */
package ogi.diom.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.PrintStream;

public class GUI {

	public static final int NO_DEBUGGING = -1;
	public static final int DEBUG_0 = 0;
	public static final int DEBUG_1 = 1;
	public static final int DEBUG_2 = 2;
	public static final int DEBUG_3 = 3;
	public static final int DEBUG_4 = 4;

	/**
	 * D0 to D4 hold zero to four tabs, matched by number to DEBUG_0 to DEBUG_4.
	 */
	static public final String D0 = "";
	static public final String D1 = "\t";
	static public final String D2 = "\t\t";
	static public final String D3 = "\t\t\t";
	static public final String D4 = "\t\t\t\t";

	/**
	 * Compile-time constants like this and the flags below are inlined into classes that read
	 * them, so changing one means recompiling those classes.
	 */
	public static final int DEBUG_LEVEL = DEBUG_0;
	public static final boolean USE_DESIGNER_FONTS = false;
	public static final boolean USE_RELATIVE_FONTS = true;
	public static final boolean USE_DESIGNER_COLORS = true;
	public static final boolean USE_RELATIVE_COLORS = true;
	public static final boolean ONE_DOT_ONE_VM = true;

	/**
	 * Font objects are immutable, so each instance can be set on any number of components.
	 */
	public static final Font crr10Font = new Font("Courier", Font.PLAIN, 10);
	public static final Font crrb10Font = new Font("Courier", Font.BOLD, 10);
	public static final Font tmrp10Font = new Font("TimesRoman", Font.PLAIN, 10);
	public static final Font tmrb16Font = new Font("TimesRoman", Font.BOLD, 16);

	public static final Color treeCanvasSymbolColor = Color.red;
	public static final Color rtrTableUserHighlitColor = Color.red;
	public static final Color rtrTableAutoHighlitColor = Color.blue;
	public static final Color clientSiteColor = Color.green;

	/**
	 * Short aliases for GridBagConstraints fill values (none, hori, both, vert) and anchor values
	 * (the compass names), which the overloads below use as defaults.
	 */
	public static final int none = GridBagConstraints.NONE;
	public static final int hori = GridBagConstraints.HORIZONTAL;
	public static final int both = GridBagConstraints.BOTH;
	public static final int vert = GridBagConstraints.VERTICAL;
	public static final int north = GridBagConstraints.NORTH;
	public static final int east = GridBagConstraints.EAST;
	public static final int west = GridBagConstraints.WEST;
	public static final int south = GridBagConstraints.SOUTH;
	public static final int center = GridBagConstraints.CENTER;
	public static final int northwest = GridBagConstraints.NORTHWEST;
	public static final int northeast = GridBagConstraints.NORTHEAST;
	public static final int southwest = GridBagConstraints.SOUTHWEST;
	public static final int southeast = GridBagConstraints.SOUTHEAST;

	/**
	 * Captures System.out when the class initializes, so a later System.setOut does not change o.
	 */
	public static final PrintStream o = System.out;

//=== ADD METHODS =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

	public static void add(Container container, Component component, int gridx, int gridy) {
		// Single cell with no fill, centered, and both weights at 1.0, so the cell takes a share
		// of spare space while the component keeps its preferred size.
		constrain(container, component, gridx, gridy, 1, 1, none, center, 1.0, 1.0, 0, 0, 0, 0, 0, 0);
	}

	public static void add(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		constrain(container, component, gridx, gridy, gridwidth, gridheight, none, center, 1.0, 1.0, 0, 0, 0, 0, 0, 0);
	}

	public static void add(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty) {
		// Passes zero margins to the fourteen-argument constrain, which in turn adds zero internal
		// padding.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty, 0, 0, 0, 0);
	}

	public static void add(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int right, int bottom) {
		// Margins here are in top, left, right, bottom order, and they are passed on in that
		// order; the fourteen-argument constrain reorders them.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty, top, left, right, bottom);
	}

	public static void add(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int bottom, int right, int ipadx, int ipady) {
		// Margins here are top, left, bottom, right, which matches the sixteen-argument constrain
		// and not the fourteen-argument add above.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty, top, left, bottom, right, ipadx, ipady);
	}


//=== ADDCOMPONENT METHODS =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

	public static void addComponent(Container container, Component component, int gridx, int gridy) {
		// Same result as the four-argument add: centered, with weights 1.0 and no padding.
		constrain(container, component, gridx, gridy, 1, 1, none, center, 1.0, 1.0, 0, 0, 0, 0);
	}

	public static void addComponent(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		// Unlike the six-argument add, both weights are 0.0, so this cell takes no spare space; if
		// no cell has weight, GridBagLayout keeps the whole grid centered.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, none, center, 0.0, 0.0, 0, 0, 0, 0, 0, 0);
	}

	public static void addComponent(Container container, Component component, int gridx, int gridy, int fill, int anchor, double weightx, double weighty) {
		// Spans one cell, with the fill, anchor and weights the caller chooses.
		constrain(container, component, gridx, gridy, 1, 1, fill, anchor, weightx, weighty, 0, 0, 0, 0);
	}

	public static void addComponent(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty) {
		constrain(container, component, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty, 0, 0, 0, 0);
	}


//=== CONSTRAIN METHODS =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-

	public static void constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		// Defaults to no fill, a northwest anchor and zero weights, so the component sits at its
		// preferred size in the top-left corner of its cell.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, none, northwest, 0.0, 0.0, 0, 0, 0, 0, 0, 0);
	}

	public static void constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int right, int bottom) {
		// Margins arrive as top, left, right, bottom and leave as top, left, bottom, right, which
		// is the order the sixteen-argument form and Insets use. Example: margins 1, 2, 3, 4
		// become Insets(1, 2, 4, 3), so right is 3 and bottom is 4.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty, top, left, bottom, right, 0, 0);
	}

    public static void constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int top, int left, int bottom, int right, int ipadx, int ipady) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.weightx = weightx;
        gbc.weighty = weighty;

        // insets are only set when at least one margin is given
        if (top + bottom + left + right > 0)  {
            // The test is on the sum, so margins of 5 and -5 cancel and leave the default zero
            // insets, while -2 and 5 pass and give an Insets with a negative side.
            gbc.insets = new Insets(top, left, bottom, right);
        }
        // Internal padding adds that many pixels to the component's minimum width and height.
        gbc.ipadx = ipadx;
        gbc.ipady = ipady;

        ((GridBagLayout) container.getLayout()).setConstraints(component, gbc);

        // add is called without a constraints argument, so the layout uses what setConstraints
        // stored for this component just above.
        container.add(component);
     }

	public static void constrain(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight, int top, int left, int bottom, int right) {
		// Margins here are in top, left, bottom, right order, with no fill, a northwest anchor and
		// zero weights.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, none, northwest, 0.0, 0.0, top, left, bottom, right, 0, 0);
	}

	public static void constrainTextField(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		// Fills horizontally with weightx 1.0 and weighty 0.0, so the component takes spare width,
		// keeps its preferred height and stays pinned top-left.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, hori, northwest, 1.0, 0.0, 0, 0, 0, 0, 0, 0);
	}

	public static void constrainTree(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		// Fills both ways with both weights at 1.0, so the component takes spare room horizontally
		// and vertically.
		constrain(container, component, gridx, gridy, gridwidth, gridheight, both, southwest, 1.0, 1.0, 0, 0, 0, 0, 0, 0);
	}
}
