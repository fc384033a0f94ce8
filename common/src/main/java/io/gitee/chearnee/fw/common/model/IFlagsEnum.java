package io.gitee.chearnee.fw.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 位运算枚举接口
 * 我们知道计算机底层存储采用二进制数，但开发人员看起来更熟悉十进制，为了方便观察十进制与二进制对应如下
 *
 * 1 的二进制是 1
 * 2 的二进制是 10
 * 4 的二进制是 100
 * 8 的二进制是 1000
 * 16 的二进制是 10000
 * 32 的二进制数是 100000
 * 64 的二进制数是 1000000
 * 128 的二进制数是 10000000
 * 256 的二进制数是 100000000
 * 512 的二进制数是 1000000000
 * 1024 的二进制数是 10000000000
 *
 * 使用 << 左移符或者 Math.pow(2,n) 来计算结果。通过观察整理规律得出以下结论：
 *
 * 十进制的二次幂与二进制存在如下关系：
 *
 * 二次幂数    二进制数
 * 0            00000000000000000000000000000001
 * 1            00000000000000000000000000000010
 * 2            00000000000000000000000000000100
 * 3            00000000000000000000000000001000
 * 4            00000000000000000000000000010000
 * 5            00000000000000000000000000100000
 * 6            00000000000000000000000001000000
 * 7            00000000000000000000000010000000
 * 8            00000000000000000000000100000000
 * 9            00000000000000000000001000000000
 * 10           00000000000000000000010000000000
 * 11           00000000000000000000100000000000
 * 30           01000000000000000000000000000000
 * 31           10000000000000000000000000000000
 * 按位与规则
 *
 * 只有两个操作数的值都为1时，该位的运算结果才为1,，否则为0。如下系列：
 *
 * 数一        数二        结果
 * 1            1            1
 * 0            0            0
 * 1            0            0
 * 0            1            0
 * 按位或规则
 *
 * 只要一个或多个操作数的值为1时，该位的运算结果就为1,，否则为0。如下系列：
 *
 * 数一        数二        结果
 * 1            1            1
 * 0            0            0
 * 1            0            1
 * 0            1            1
 * 位异或规则
 *
 * 两个操作数进行位异或操作时，仅在对应位上的值不相同时 运算结果为1。如下列规则：
 *
 * 数一        数二        结果
 * 1            1            0
 * 0            0            0
 * 1            0            1
 * 0            1            1
 * 从上面类别 再去观察二次幂与二进制数，你会发现两者存在另外的关系，对二进制位进行位运算，就等同于对二进制所转换的十进制进行和差运算，如下：
 *
 * 0 或 1  合计1
 * 0001 或 0010  合计3
 * 0010 或 0011 合计3
 * 0010 或 1000 合计10
 * 0110 或 1000 合计14
 * 0001 与 0010 合计0
 * 0010 与 0011 合计2
 * 0110 与 0011  合计2
 * ...
 * 0001 异 或 0001 合计0
 * 0001 异 或 0010 合计3
 * 0001 异 或 0011 合计2
 * 0111 异 或 0010 合计5
 * 0111 异 或 0011 合计4
 * 0011 异 或 1010 合计9
 * 1001 异 或 1010 合计3
 * ...
 */
public interface IFlagsEnum {

    /**
     * 获取位值
     * @return
     */
    Integer getBitValue();


    /**
     * 是否包含 应用场景: this in input
     * @param flags
     * @return
     */
    default boolean in(int flags){
        // True only when every bit of getBitValue() is set in flags. Bit 4 with flags 6 gives
        // 4&6=4, so true; with flags 3 it gives 0, so false. getBitValue() must not return null.
        return (getBitValue() & flags) == getBitValue();
    }

    /**
     * 或操作 应用场景: this or input
     * @param flags
     * @return
     */
    default int or(int... flags){
        // Starts from this bit, so or() with no arguments returns the bit value alone. Bit 1 with
        // or(2, 8) gives 11.
        int total = getBitValue();
        for(int flag : flags){
            total |= flag;
        }
        return total;
    }

    /**
     * 异或 应用场景： this xor input
     * @param flag
     * @return
     */
    default int xor(int flag){
        // Toggles this bit in flag: bit 1 with flag 5 gives 4, and with flag 4 gives 5.
        return flag ^ getBitValue();
    }

    /**
     * 二值拆分为可存储正整数
     * @param flags
     * @return
     */
    default List<Integer> divide(int flags){
        // Zero or negative flags give an empty list. Otherwise the set bits come back ascending:
        // 13 gives [1, 4, 8].
        List<Integer> integers =  new ArrayList<>();
        if(flags > 0){
            int pow = 0;
            do {
                // Each pass tests the lowest bit and then shifts right, so pow tracks the original
                // position of that bit.
                if((flags & 1) == 1){
                    integers.add((int)Math.pow(2,pow));
                }
                pow ++;
            }while ((flags >>=1) > 0);
    }
        return integers;
    }

}
