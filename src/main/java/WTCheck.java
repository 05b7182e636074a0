import java.applet.Applet;

import wildtangent.webdriver.wt3dLib;

/**
    checks that the wildtangent library is available.
*/

public class WTCheck extends Applet {

    /** true if the wildtangent library can be instantiated. */

   public boolean CheckIntegrity() {
           try {
                   // Creating a wt3dLib throws when the library cannot be instantiated, giving
                   // false below.
                   new wt3dLib();
                   return(true);

           } catch (Exception ex) {
           }

           return(false);
   }

} // end class WTCheck
