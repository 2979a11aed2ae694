/*
 * Java 17 shim, not part of the nescer library: Substance 7.3 calls this class, which the JDK
 * dropped in Java 11. It gives the two members Substance uses, on top of the public API of
 * GraphicsDevice and Window.
 */
package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

    public enum Translucency {
        PERPIXEL_TRANSPARENT
    }

    private AWTUtilities() {
    }

    public static boolean isTranslucencySupported(Translucency translucency) {
        try {
            return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(translucency.name()));
        } catch (RuntimeException ex) {
            return false;
        }
    }

    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }
}
