/*
 * Draws three logos on a grey background as a libGDX Screen: the app logo in the centre, one logo
 * near the bottom left and another near the bottom right. layoutLogos works out every position and
 * size from the current screen size, in the constructor and again on each resize. render only
 * draws from those stored vectors inside one batch. dispose releases the batch and the three
 * textures.
 */
package app.splash;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.graphics.Texture;

public class SplashScreen implements Screen {

    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    private SpriteBatch batch;

    private Texture appLogo, libgdxLogo, myLogo;

    /**
     * Lower-left corner and drawn width and height of each logo, filled by layoutLogos and read by
     * render.
     */
    private Vector2 
        appLogoPos, libgdxLogoPos, myLogoPos,
        appLogoSize, libgdxLogoSize, myLogoSize;

    //-----------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------

    public SplashScreen() {
        super();
        batch = new SpriteBatch();
        appLogo = new Texture(Gdx.files.internal("ui/appLogo.png"));
        libgdxLogo = new Texture(Gdx.files.internal("ui/libgdxLogo.png"));
        myLogo = new Texture(Gdx.files.internal("ui/myLogo.png"));
        appLogoPos = new Vector2();
        libgdxLogoPos = new Vector2();
        myLogoPos = new Vector2();
        appLogoSize = new Vector2();
        libgdxLogoSize = new Vector2();
        myLogoSize = new Vector2();
        layoutLogos();
    }

    //-----------------------------------------------------------------
    // Support Methods
    //-----------------------------------------------------------------

    private void layoutLogos() {
        // Screens at least 1080 pixels tall use the design values as raw pixels; shorter screens
        // pass each value through CircuitUtils.scaleIntToScreenHeight.
        boolean altLayout = Gdx.graphics.getHeight() >= 1080;
        float size;
        float x, y;
        x = Gdx.graphics.getWidth()*0.5f;
        y = Gdx.graphics.getHeight()*0.5f;
        size = altLayout? 496 : CircuitUtils.scaleIntToScreenHeight(496);
        appLogoSize.set(size, size);
        // Centring example: on a 1920 by 1080 screen, x is 960, y is 540 and size is 496, giving a
        // corner at 712, 292.
        appLogoPos.set(
            x-size*0.5f, y-size*0.5f
        );
        if (altLayout) {
            libgdxLogoSize.set(399, 103);
            libgdxLogoPos.set(48, 68);
        } else {
            libgdxLogoSize.set(CircuitUtils.scaleIntToScreenHeight(399),
                CircuitUtils.scaleIntToScreenHeight(103));
            libgdxLogoPos.set(CircuitUtils.scaleIntToScreenHeight(48),
                CircuitUtils.scaleIntToScreenHeight(68));
        }
        // x now holds the full width so that the right-hand logo can be placed from the right
        // edge.
        x = Gdx.graphics.getWidth();
        if (altLayout) {
            myLogoSize.set(311, 133);
            // The right-hand logo ends 65 pixels from the right edge: on a 1920-wide screen its
            // left side is 1920 - 65 - 311 = 1544, and it sits 39 up from the bottom.
            myLogoPos.set(
                x-65-311, 39
            );
        } else {
            myLogoSize.set(CircuitUtils.scaleIntToScreenHeight(311),
                CircuitUtils.scaleIntToScreenHeight(133));
            myLogoPos.set(
                x-
                CircuitUtils.scaleIntToScreenHeight(65)-
                CircuitUtils.scaleIntToScreenHeight(311),
                CircuitUtils.scaleIntToScreenHeight(39)
            );
        }
    }

    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------

    @Override
    public void show() {}

    @Override
    public void render(float delta) {
        // Equal red, green and blue values with full alpha give an opaque grey clear colour.
        Gdx.gl.glClearColor(
            .2039f, .2039f, .2039f, 1f
        );
        // 16384 is the color buffer bit
        Gdx.gl.glClear(16384);
        // All three draws share one begin/end pair, and each stretches its texture to the stored
        // size.
        batch.begin();
        batch.draw(
            appLogo, appLogoPos.x, appLogoPos.y,
            appLogoSize.x, appLogoSize.y
        );
        batch.draw(
            libgdxLogo, libgdxLogoPos.x, libgdxLogoPos.y,
            libgdxLogoSize.x, libgdxLogoSize.y
        );
        batch.draw(
            myLogo, myLogoPos.x, myLogoPos.y,
            myLogoSize.x, myLogoSize.y
        );
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // The width and height arguments are not used; layoutLogos reads the size from
        // Gdx.graphics again.
        layoutLogos();
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void hide() {}

    @Override
    public void dispose() {
        // Releases the batch and the three textures loaded in the constructor; render must not run
        // afterwards.
        batch.dispose();
        appLogo.dispose();
        libgdxLogo.dispose();
        myLogo.dispose();
    }

}
