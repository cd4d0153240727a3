/*
 * Maps a stick offset onto a channel value. CalculateResult mirrors and clamps the offset, bends
 * its size with the chosen curve and scales it by the gain for its side. update then adds the
 * middle and any offset handed down by a parent, and clamps the sum to lower..upper. Each update
 * passes this channel's own offset, negated when mixingReverse is set, on to the child, so a mixed
 * pair moves together.
 */
package telterel.com.v7idea;

/**
 * One output channel: turns a stick offset into a value between its lower and upper end points
 * through the channel's curve, reverse and trimmed middle, and hands its offset to a mixed child.
 */
public class Channel {
	private float lower;
	private float middle;
	private float upper;
	private int expotential;
	private boolean reverse;
	private int halfRange;
	private boolean mixingReverse;
	private float failSafe;

	/** Gain of the lower half (middle to lower) and of the upper half (middle to upper). */
	private float magnification = 0;
	/**
	 * Both gains start at 0, so until they are set every stick position leaves the value at middle
	 * plus any parent offset.
	 */
	private float magnificationHalf = 0;

	private float offset = 0;
	/**
	 * Offset handed down by the parent, already negated when the parent mixes in reverse; it stays
	 * until the parent updates again.
	 */
	private float parentOffset = 0;
	private float channelValue;
	private Channel child = null;

	/** number and name (1..8, "ch1".."ch8") only label the channel for its callers. */
	public Channel(int number, String name, float lower, float middle, float upper, int expotential,
			boolean reverse, int halfRange, boolean mixingReverse, float failSafe) {
		this.lower = lower;
		this.middle = middle;
		this.upper = upper;
		this.expotential = expotential;
		this.reverse = reverse;
		this.halfRange = halfRange;
		this.mixingReverse = mixingReverse;
		this.failSafe = failSafe;
		this.channelValue = middle;
	}

	/**
	 * x is the stick offset from centre, -halfRange..halfRange. The curve is applied to |x| with
	 * the same power that Controler.setMagnification divides by, so a full stick reaches the end
	 * point.
	 */
	public void CalculateResult(int x) {
		if (reverse) {
			x = -x;
		}
		// Reverse is applied before the clamp, so a reversed channel still stops at ±halfRange;
		// with halfRange 1000, 1400 becomes 1000.
		x = Math.max(-halfRange, Math.min(halfRange, x));
		float curve = curve(Math.abs(x));
		// The curve works on the size only, and the sign picks the gain: with 0.5 on both sides,
		// -400 gives -200.
		offset = (x >= 0) ? magnificationHalf * curve : -magnification * curve;
		update();
	}

	private float curve(int x) {
		switch (expotential) {
			case 2:
				return (float) x * x;
			case 3:
				return (float) x * x * x;
			case 4:
				return (float) Math.sqrt(x);
			case 5:
				return (float) Math.sqrt(Math.sqrt(x));
			default:
				return x;
		}
	}

	private void update() {
		// The own and inherited offsets are added before the clamp, so 1500 + 300 + 200 = 2000
		// stays at the upper end even when the sum passes it.
		channelValue = Math.max(lower, Math.min(upper, middle + offset + parentOffset));
		if (child != null) {
			// The child gets only this channel's own offset, not its clamped value or its
			// parentOffset, so each link passes on one level.
			child.setParentOffset(mixingReverse ? -offset : offset);
		}
	}

	private void setParentOffset(float thisOffset) {
		parentOffset = thisOffset;
		update();
	}

	/** Back to centre: the own offset is dropped, and a child gets none. */
	public void rest() {
		offset = 0;
		update();
	}

	public float getChannelValue() {
		return channelValue;
	}

	/**
	 * Overwrites the value directly; the next update recomputes it from middle and the offsets.
	 */
	public void setChannelValue(int value) {
		channelValue = value;
	}

	public float getFailSaveData() {
		return failSafe;
	}

	public float getMiddleValue() {
		return middle;
	}

	public void setMiddleValue(float middle) {
		this.middle = middle;
	}

	public void setMagnification(float magnification) {
		this.magnification = magnification;
	}

	public void setMagnificationHalf(float magnificationHalf) {
		this.magnificationHalf = magnificationHalf;
	}

	public void setChannelChild(Channel child) {
		this.child = child;
	}
}
