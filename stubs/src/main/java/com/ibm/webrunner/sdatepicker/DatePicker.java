// Stand-in for the WebRunner DatePicker bean (served by no registry): a date spinner.
package com.ibm.webrunner.sdatepicker;

import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DatePicker extends JPanel {

  private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

  public DatePicker() {
    spinner.setEditor(new JSpinner.DateEditor(spinner, "MM/dd/yyyy"));
    add(spinner);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    spinner.setEnabled(enabled);
  }

  public Date getDate() {
    return (Date) spinner.getValue();
  }

  public void setDate(Date date) {
    spinner.setValue(date);
  }
}
