/*
 * Exercises the IFlagsEnum bit helpers through an enum whose bits are 1 and 4.
 */
package io.gitee.chearnee.fw.common;

import static org.assertj.core.api.Assertions.assertThat;

import io.gitee.chearnee.fw.common.model.IFlagsEnum;

import org.junit.jupiter.api.Test;

class IFlagsEnumTest {

    enum Flag implements IFlagsEnum {
        ONE(1), FOUR(4);
        private final int bit;

        Flag(int bit) {
            this.bit = bit;
        }

        @Override
        public Integer getBitValue() {
            return bit;
        }
    }

    @Test
    void inOrXorDivide() {
        // 6 is 110 in binary and includes bit 4; 3 is 011 and does not.
        assertThat(Flag.FOUR.in(6)).isTrue();
        assertThat(Flag.FOUR.in(3)).isFalse();
        // 1 | 2 | 8 = 11; with no arguments only the own bit 1 remains.
        assertThat(Flag.ONE.or(2, 8)).isEqualTo(11);
        assertThat(Flag.ONE.or()).isEqualTo(1);
        // 1 ^ 5 = 4 clears bit 1; 1 ^ 4 = 5 sets it.
        assertThat(Flag.ONE.xor(5)).isEqualTo(4);
        assertThat(Flag.ONE.xor(4)).isEqualTo(5);
        // 13 = 8 + 4 + 1, split into ascending powers of two, including 8, which no constant has.
        assertThat(Flag.ONE.divide(13)).containsExactly(1, 4, 8);
        // Zero and negative masks are expected to give no parts.
        assertThat(Flag.ONE.divide(0)).isEmpty();
        assertThat(Flag.ONE.divide(-1)).isEmpty();
    }
}
