/*
 * Holds a fixed table in a HashMap with 64 entries, keys 0 through 63, each mapped to a value from
 * 1 to 10. The table is built once per instance in the constructor.
 */
package ru.rallevio.Game_Slots;

import java.util.HashMap;
import java.util.Map;

public class PositionList {

   /**
    * Package-private, so callers read it directly; get returns null for any key outside 0 to 63,
    * so a caller unboxing the result to int must stay in that range.
    */
   Map<Integer, Integer> map= new HashMap<Integer, Integer>();

    /**
     * Counted over all 64 keys, value 9 appears nine times and value 4 only four times, so a key
     * drawn uniformly gives 9 with chance 9/64.
     */
    PositionList() {
        map.put(1, 1);
        map.put(2, 2);
        map.put(3, 3);
        map.put(4, 9);
        map.put(5, 4);
        map.put(6, 7);

        map.put(7, 10);
        map.put(8, 9);
        map.put(9, 10);
        map.put(10, 2);
        map.put(11, 7);
        map.put(12, 9);

        map.put(13, 3);
        map.put(14, 8);
        map.put(15, 10);
        map.put(16, 1);
        map.put(17, 4);
        map.put(18, 6);

        map.put(19, 5);
        map.put(20, 1);
        map.put(21, 10);
        map.put(22, 5);
        map.put(23, 6);
        map.put(24, 7);

        map.put(25, 3);
        map.put(26, 8);
        map.put(27, 5);
        map.put(28, 9);
        map.put(29, 1);
        map.put(30, 6);

        map.put(31, 8);
        map.put(32, 10);
        map.put(33, 7);
        map.put(34, 9);
        map.put(35, 1);
        map.put(36, 2);

        map.put(37, 8);
        map.put(38, 7);
        map.put(39, 9);
        map.put(40, 1);
        map.put(41, 3);
        map.put(42, 10);

        map.put(43, 5);
        map.put(44, 4);
        map.put(45, 9);
        map.put(46, 7);
        map.put(47, 2);
        map.put(48, 8);

        map.put(49, 6);
        map.put(50, 9);
        map.put(51, 1);
        map.put(52, 6);
        map.put(53, 8);
        map.put(54, 5);

        map.put(55, 2);
        map.put(56, 6);
        map.put(57, 7);
        map.put(58, 1);
        map.put(59, 8);
        map.put(60, 3);

        map.put(61, 4);
        map.put(62, 9);
        map.put(63, 7);
        map.put(0, 8);

    }




}
