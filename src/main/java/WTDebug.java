/*
 * Thin wrapper that forwards text to the WT object's debug output and shows or hides its debug
 * window. Each out overload turns its value into a String by concatenation before passing it on.
 */
import wildtangent.webdriver.WT;

/**
 * class WTDebug
 * wraps the basic wildtangent debug methods.
 */
public class WTDebug {
        private WT wt_object;

        public WTDebug(WT wtObject) {
                    wt_object = wtObject;
        }

        /** show or hide the debug window */

        public void setDebugState(boolean val) {
                    wt_object.debugWindow(val);
        }

        public void out(String val) {
                wt_object.outDebugString(val);
        }

        public void out(char val) {
                // A char becomes a one-character string, not its numeric code; a byte becomes its
                // signed decimal value.
                wt_object.outDebugString(""+val);
        }

        public void out(byte val) {
                wt_object.outDebugString(""+val);
        }

        public void out(int val) {
                wt_object.outDebugString(""+val);
        }

        public void out(float val) {
                wt_object.outDebugString(""+val);
        }

        public void out(double val) {
                wt_object.outDebugString(""+val);
        }

        public void out(boolean val) {
                wt_object.outDebugString(""+val);
        }

} // end debug mode
