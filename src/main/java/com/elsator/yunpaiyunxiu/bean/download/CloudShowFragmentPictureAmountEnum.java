/*
 * Maps a picture count from 0 to 10 to a named constant, and maps a count back to its constant
 * through a static lookup table. The static block fills the table when the enum class initializes,
 * after all the constants exist.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.HashMap;

//秀夕秀，照片数量的分类枚举类
public enum  CloudShowFragmentPictureAmountEnum {
    None(0),
    Single(1),
    Double(2),
    Triple(3),
    Quadruple(4),
    Pentuple(5),
    Sextuple(6),
    Septuple(7),
    Octuple(8),
    Nonuple(9),
    Decuple(10);

    private int amount;
    private CloudShowFragmentPictureAmountEnum(int amount) {
        this.amount = amount;
    }
    public int getAmount() {
        return this.amount;
    }

    /**
     * Keyed by each constant's getAmount value; holds eleven entries once the static block has
     * run.
     */
    private static HashMap<Integer, CloudShowFragmentPictureAmountEnum> stateMap = new HashMap<>(8);

    //初始化赋值
    static {
        stateMap.put(None.getAmount(), None);
        stateMap.put(Single.getAmount(), Single);
        stateMap.put(Double.getAmount(), Double);
        stateMap.put(Triple.getAmount(), Triple);
        stateMap.put(Quadruple.getAmount(), Quadruple);
        stateMap.put(Pentuple.getAmount(), Pentuple);
        stateMap.put(Sextuple.getAmount(), Sextuple);
        stateMap.put(Septuple.getAmount(), Septuple);
        stateMap.put(Octuple.getAmount(), Octuple);
        stateMap.put(Nonuple.getAmount(), Nonuple);
        stateMap.put(Decuple.getAmount(), Decuple);
    }

    //获取照片数量的类型总数
    public static int getPictureAmountTypeCount() {
        // Gives 11 once the map is filled as above.
        return stateMap.size();
    }
    //根据图片数量获取图片数量对应的枚举值
    public static CloudShowFragmentPictureAmountEnum getPictureAmountByCount(int amount) {
        // A count with no entry, such as 11 or -1, yields null.
        return stateMap.get(amount);
    }
}
