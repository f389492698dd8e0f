/*
 * Checks that SupportOrder.of lays positions in rounds. Each round takes every remaining position
 * the support test accepts, given what is laid so far. Positions that never pass are reported as
 * unable to stand.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class SupportOrderTest {
    @Test
    void laidInRoundsOnWhatStands() {
        var ground = new BlockPos(0, 0, 0);
        var second = new BlockPos(5, 0, 0);
        var floating = new BlockPos(0, 9, 0);
        var order = SupportOrder.of(List.of(ground.above(2), floating, ground.above(), ground, second),
                laid -> pos -> pos.getY() == 0 || laid.contains(pos.below()));
        // Round one holds both ground cells in input order, then comes the cell above, then the
        // one above that. The floating cell never gets support.
        assertEquals(List.of(ground, second, ground.above(), ground.above(2)), order.laid());
        assertEquals(List.of(floating), order.cantStand());
    }
}
