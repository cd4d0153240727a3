/*
 * Builds channels at 1000 / 1500 / 2000 with a half range of 1000 and checks the values that
 * CalculateResult, rest and mixing produce. Each test makes fresh Channels through the channel
 * helper, so no state passes between tests.
 */
package telterel.com.v7idea;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Channel's curves, end points, reverse, trim and mixing, with the gains Controler gives it. */
public class ChannelTest {

    /** A channel of 1000 / 1500 / 2000 on a 2000 range, as Controler.setBaseParameter builds it. */
    private static Channel channel(int curve, boolean reverse, boolean mixingReverse) {
        Channel channel = new Channel(1, "ch1", 1000, 1500, 2000, curve, reverse, 1000, mixingReverse, 1500);
        // The gain is 500 divided by the curve at full stick, picked by curve - 1. For curve 2
        // that is 500 / 1000² = 0.0005, so a full stick adds exactly 500.
        double[] halfRangePower = {1000, 1000.0 * 1000, 1000.0 * 1000 * 1000, Math.sqrt(1000), Math.sqrt(Math.sqrt(1000))};
        channel.setMagnification((float) (500 / halfRangePower[curve - 1]));
        channel.setMagnificationHalf((float) (500 / halfRangePower[curve - 1]));
        return channel;
    }

    @Test
    public void everyCurveReachesBothEndsAndCurveTwoBendsTheMiddle() {
        for (int curve = 1; curve <= 5; curve++) {
            Channel channel = channel(curve, false, false);
            assertEquals(1500, channel.getChannelValue(), 0);
            channel.CalculateResult(1000);
            assertEquals("curve " + curve, 2000, channel.getChannelValue(), 0.5);
            channel.CalculateResult(-1000);
            assertEquals("curve " + curve, 1000, channel.getChannelValue(), 0.5);
        }
        Channel square = channel(2, false, false);
        square.CalculateResult(500);
        // Half stick on curve 2: 500² × 0.0005 = 125 above 1500; -500 gives 125 below.
        assertEquals(1625, square.getChannelValue(), 0.01);
        square.CalculateResult(-500);
        assertEquals(1375, square.getChannelValue(), 0.01);
    }

    @Test
    public void stickBeyondRangeIsClampedToEndPoints() {
        Channel channel = channel(1, false, false);
        channel.CalculateResult(1400);
        assertEquals(2000, channel.getChannelValue(), 0);
        channel.CalculateResult(-1400);
        assertEquals(1000, channel.getChannelValue(), 0);
    }

    @Test
    public void reverseSwapsTheEnds() {
        Channel channel = channel(1, true, false);
        channel.CalculateResult(1000);
        assertEquals(1000, channel.getChannelValue(), 0);
        channel.CalculateResult(-250);
        // Reversed, -250 becomes 250, and 250 × 0.5 = 125, so 1500 + 125 = 1625.
        assertEquals(1625, channel.getChannelValue(), 0);
    }

    @Test
    public void trimmedMiddleMovesTheCentreAtRest() {
        Channel channel = channel(1, false, false);
        channel.CalculateResult(400);
        channel.setMiddleValue(channel.getMiddleValue() + 5);
        channel.rest();
        // rest drops the stick offset of 200 but keeps the new middle 1505.
        assertEquals(1505, channel.getChannelValue(), 0);
    }

    @Test
    public void mixedChildFollowsItsParentAndTheOtherWayWhenReversed() {
        Channel parent = channel(1, false, false);
        Channel child = channel(1, false, false);
        parent.setChannelChild(child);
        parent.CalculateResult(400);
        // The parent's offset of 400 × 0.5 = 200 reaches the child: 1500 + 200.
        assertEquals(1700, child.getChannelValue(), 0);
        // The child's own stick adds to what the parent hands it, within its end points.
        child.CalculateResult(600);
        // 1500 + 300 own + 200 inherited = 2000, at the upper end.
        assertEquals(2000, child.getChannelValue(), 0);
        parent.rest();
        // The parent's rest hands the child 0, leaving only its own 300: 1800.
        assertEquals(1800, child.getChannelValue(), 0);

        Channel reversedParent = channel(1, false, true);
        Channel reversedChild = channel(1, false, true);
        reversedParent.setChannelChild(reversedChild);
        reversedParent.CalculateResult(400);
        // Reversed mixing hands the child -200: 1500 - 200 = 1300.
        assertEquals(1300, reversedChild.getChannelValue(), 0);
    }
}
