/*
 * Static fields with no other code, so every class reading them sees one shared stack, shape and
 * mode until some code reassigns them.
 */
package photo.editor.lib.shape;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Shape blur state shared by SquareBlurActivity and ShapeView: the layer stack, the chosen shape
 * (1 to 32) and the shape mode, in which only 0 loads shapes.
 */
public class ShapeState {
    public static ArrayList<Bitmap> layerBitmaps = new ArrayList<>();
    public static int selectedShape;
    public static int shapeMode = 0;
}
