// Stand-in for the nikads library's DiceGLSurfaceView, an OpenGL view whose renderer turns a 3D dice.
// This plain view draws the dice's upper face as a square with its number; its renderer turns the
// dice by 30 degree steps while the finger moves and, when the motion is done, settles both axes
// on multiples of 90 (a random face) and tells the listener.
package sollebex.nikunj.nikads.view.dice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class DiceGLSurfaceView extends View {

    /** The face looking at the viewer after x and y quarter turns, as the renderer's cube lays them out. */
    private static final int[][] FACES = {{1, 2, 6, 5}, {3, 3, 3, 3}, {6, 5, 1, 2}, {4, 4, 4, 4}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final Renderer mRenderer = new Renderer();
    private Dicechanger dicechanger;

    public DiceGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDiceListner(Dicechanger dicechanger) {
        this.dicechanger = dicechanger;
    }

    public Renderer getmRenderer() {
        return mRenderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, size, size, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(2, 2, size - 2, size - 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        int x = Math.round(mRenderer.xRotation / 90) % 4;
        int y = Math.round(mRenderer.yRotation / 90) % 4;
        canvas.drawText(String.valueOf(FACES[x][y]), size / 2f, size * 0.68f, paint);
    }

    public class Renderer {

        // Rotations only grow, so each settled face has angles the listener hasn't seen before.
        private float xRotation, yRotation;
        private boolean moving;

        public void setIsMotionDone(boolean isMotionDone) {
            if (!isMotionDone) {
                moving = true;
                xRotation += 30;
                yRotation += 60;
            } else if (moving) {
                moving = false;
                xRotation = settle(xRotation);
                yRotation = settle(yRotation);
                if (dicechanger != null) {
                    dicechanger.onDiceChange(xRotation, yRotation);
                }
            }
            invalidate();
        }

        private float settle(float rotation) {
            return (float) (Math.floor(rotation / 90) + 1 + random.nextInt(4)) * 90;
        }
    }
}
