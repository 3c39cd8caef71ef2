package unnamed;

/**
 * The scale that fits a bitmap inside a target size, keeping its aspect ratio.
 */
public final class ScaleUtil
{
	public static final class ScaleResult
	{
		public final float scale;
		public final int width;
		public final int height;

		ScaleResult(float scale, int width, int height)
		{
			this.scale = scale;
			this.width = width;
			this.height = height;
		}
	}

	public static ScaleResult computeScale(int targetWidth, int targetHeight, int width, int height)
	{
		// The smaller ratio fits both sides: 200x100 into 100x100 gives 0.5, and so 100x50.
		float scale = Math.min((float) targetWidth / width, (float) targetHeight / height);
		// Each side is at least 1, so a thin bitmap never rounds to zero.
		return new ScaleResult(scale, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
	}
}
