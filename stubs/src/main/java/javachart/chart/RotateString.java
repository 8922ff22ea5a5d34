// Stand-in for javachart's RotateString (javachart is served by no registry): the helper a chart
// draws rotated text with, made on the component it draws in. Java2D rotates text itself, so it
// only keeps the component.
package javachart.chart;

import java.awt.Component;

public class RotateString {

  Component component;

  public RotateString(Component component) {
    this.component = component;
  }
}
