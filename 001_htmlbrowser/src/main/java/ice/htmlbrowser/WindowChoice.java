package ice.htmlbrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

/** The drop-down window of a FormChoice, placed just below its button. */
class WindowChoice extends Window {
    WindowChoice(Frame owner, Dimension buttonSize, Point buttonLocation, Dimension size) {
        super(owner);
        setLayout(new BorderLayout());
        setBounds(buttonLocation.x, buttonLocation.y + buttonSize.height, size.width, size.height);
    }
}
