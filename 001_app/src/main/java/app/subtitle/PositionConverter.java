/*
 * Scales a vertical margin: with height 1080, videoHeight 1080, marginV 40 and factor 0, the
 * result is (540 − 40) × 1920 / 1080 ≈ 888.9.
 */
package app.subtitle;

public final class PositionConverter {

	static float convertCoordinate(int height, int videoHeight, float marginV, float heightFactor) {
		float scaledDistance = (0.5F * (float)videoHeight - marginV) * 1920.0F / (float)height;
		return scaledDistance + heightFactor;
	}
}
