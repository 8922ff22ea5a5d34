/*
 * Callback interface whose single method receives an EditConfig instance.
 */
package ogi.cq.alp.install;

public interface ConfigListener {
	public void configSaved(EditConfig ec);
}
