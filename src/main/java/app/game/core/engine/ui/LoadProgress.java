/*
 * A loading form with one non-interactive gauge that starts at 0 and reaches at most 100 through
 * setProgress.
 */
package app.game.core.engine.ui;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * The loading screen: a gauge from 0 to 100.
 */
public class LoadProgress extends Form
{
    Gauge gauge = new Gauge(null, false, 100, 0);

    public LoadProgress()
    {
        super("Loading");
        append(gauge);
    }

    public void setProgress(int value)
    {
        gauge.setValue(value);
    }
}
