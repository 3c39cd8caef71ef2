/*
 * Stores the blow and level it is given and redraws after each change; onDraw builds bar and text
 * from them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Overlay showing the live blow reading as a bar, and the listener's level as text, in the colour
 * of {@link HornState#colorIndex}.
 */
public class HornView extends View
{
	private static final int[] COLORS = { Color.WHITE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final BlowListener listener;

	public float blow;

	public float level;

	public HornView(Context context, BlowListener listener)
	{
		super(context);
		this.listener = listener;
		paint.setTextSize(DisplayUtils.dpToPx(context, 16));
	}

	public void setColorIndex(int colorIndex)
	{
		// The index is static, so this recolours every HornView, though only this one is
		// invalidated.
		HornState.colorIndex = colorIndex;
		invalidate();
	}

	public void setBlow(float blow)
	{
		this.blow = blow;
		invalidate();
	}

	public void setLevel(float level)
	{
		this.level = level;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The modulo wraps the index: 7 picks entry 2, green.
		paint.setColor(COLORS[HornState.colorIndex % COLORS.length]);
		float barHeight = paint.getTextSize();
		// The bar's width scales with blow: 0.5 on a 400 px view draws 200 px; its height is the
		// text size.
		canvas.drawRect(0, getHeight() - barHeight, getWidth() * blow, getHeight(), paint);
		canvas.drawText("blow " + blow + "  level " + level, 0, getHeight() - 2 * barHeight, paint);
	}
}
