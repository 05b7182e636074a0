import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTFile;

/**
 * class WTAdStream
 * reads a multiframe image through a WTFile, decodes it as an ImageConsumer
 * and copies completed frames into a WTBitmap, at most one frame every 200 ms.
 */

public class WTAdStream implements ImageConsumer {
    /**
     * Set only by setDimensions; thisPixels holds width * height entries, one row after another.
     */
    private int width;
    private int height;
    private String imagePath;

    private WTFile loadFile;
    private WT wt_object;
    private WTBitmap buffer;
    private Image img;
    private int thisPixels[];
    // the last finished frame, kept apart from thisPixels, which the decoder goes on writing
    private int framePixels[];
    private boolean color;
    private long currentFraction;
    private volatile boolean imageLoaded;
    private long nextAdFrameTime;
    private int maxframes;

    public void setHints(int hintflags) {
    }

    /**
     * constructor
     *
     * @param <i>wt_object      i</i> the gateway to wildtangent
     * @param <i>imagePath      i</i> the path to the multiframe image
     */
    public WTAdStream(WT wt_object, String imagePath) {
        this.wt_object = wt_object;
        this.imagePath = imagePath;

        // first read the multiframe image into memory
        this.loadFile = this.wt_object.readFile(this.imagePath, 1);
    }

    /**
     * return the streaming path
     */
    public String getString() {
        return (imagePath);
    }

    /**
     * updateImage -
     * starts decoding once the file has been read, then copies each
     * completed frame into the bitmap
     *
     * @return <i>boolean</i> true when the bitmap was updated
     */
    public boolean updateImage(Applet applet) {
        // WTFile only guarentees the image has been at least read in
        if(loadFile != null) {
            // The file is read in the background, so readAll is only called once the WTFile
            // reports it is loaded.
            if(loadFile.isLoaded()) {
                img = applet.getToolkit().createImage(loadFile.readAll());
                img.getSource().startProduction(this);
                // Clearing loadFile marks that decoding has begun, so later calls take the
                // frame-copy branch instead.
                loadFile = null;
            }
            // Nothing is copied on the call that starts decoding or while the file is still
            // loading.
            return false;
        } else {

            // else it is done loading and this should be rendering
            if(imageLoaded) {
                // The bitmap is created on the first finished frame because width and height are
                // only known after setDimensions.
                if(buffer == null)
                    buffer = wt_object.createBlankBitmap(width, height);

                // Cleared before copying so imageComplete can accept the next frame.
                imageLoaded = false;
                buffer.copyRectFromIntArray(framePixels);
            } else
                return false;
        }
        return true;
    }

    /**
     * getBitmap -
     * the bitmap is a wildtangent interface to the image
     *
     * @return <i>WTBitmap</i>
     */
    public WTBitmap getBitmap() {
        return (buffer);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel paletteModel, byte pixels[], int off, int scansize) {
        int x1;
        int y1;
        int tmpValue;
        int tmpValue2;

        for(x1 = 0; x1 < w; x1++)
            for(y1 = 0; y1 < h; y1++) {
                // Destination index in row-major order, e.g. width 100, x 10, y 2, x1 3, y1 1
                // gives 13 + 100 * 3 = 313.
                tmpValue = x + x1 + (width * (y + y1));
                tmpValue2 = x1 + (y1 * scansize) + off;
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255 (e.g. -1 becomes
                // 255) before the palette lookup.
                tmpValue2 = (pixels[tmpValue2] < 0) ? (pixels[tmpValue2] + 256) : pixels[tmpValue2];
                thisPixels[tmpValue] = paletteModel.getRGB(tmpValue2);
            }
    }

    public void setPixels(int x, int y, int w, int h, ColorModel paletteModel, int pixels[], int off, int scansize) {
        int x1;
        int y1;
        int tmpValue;

        for(x1 = 0; x1 < w; x1++)
            for(y1 = 0; y1 < h; y1++) {
                tmpValue = x + x1 + (width * (y + y1));
                thisPixels[tmpValue] = paletteModel.getRGB(pixels[x1 + (scansize * y1) + off]);
            }
    }

    /**
     * clean up before exit, optimize memory usage
     */
    public void cleanUp() {
        if(img != null)
            img.getSource().removeConsumer(this);
        if(buffer != null)
            buffer.destroy();

        buffer = null;
        loadFile = null;
        wt_object = null;
        img = null;
        thisPixels = null;
        framePixels = null;
    }

    public void setColorModel(ColorModel model) {
    }

    public void setDimensions(int w, int h) {
        this.width = w;
        this.height = h;

        // Allocated here, so setPixels must not run before setDimensions.
        this.thisPixels = new int[(this.width * this.height)];
    }

    public void setProperties(Hashtable props) {
    }

    public void imageComplete(int status) {
        switch(status) {
            case ImageConsumer.IMAGEABORTED:
                imageLoaded = false;
                break;

            case ImageConsumer.IMAGEERROR:
                imageLoaded = false;
                break;

            // Any status other than aborted or error is handled as a finished frame.
            default:
            case ImageConsumer.SINGLEFRAMEDONE:
            case ImageConsumer.STATICIMAGEDONE:
                // take a finished frame only once the previous one was
                // consumed and the minimum frame time has passed

                if((!imageLoaded) && (nextAdFrameTime < System.currentTimeMillis())) {
                    framePixels = thisPixels.clone();
                    imageLoaded = true;
                    currentFraction = 0;
                    nextAdFrameTime = System.currentTimeMillis() + 200; // next frame won't load until .2 second
                }
                // The last frame is in: leave the producer, which otherwise reports an error next.
                if(status == ImageConsumer.STATICIMAGEDONE)
                    img.getSource().removeConsumer(this);
                break;
        }
        System.gc();
    }   // end imageComplete


} // end WTAdStream
