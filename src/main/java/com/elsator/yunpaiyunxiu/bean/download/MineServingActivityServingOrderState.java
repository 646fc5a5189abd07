/*
 * Maps each serving-order state to a display label and a fixed integer code, and finds a state by
 * code through a static HashMap filled once when the enum loads. Codes are not consecutive (0, 9,
 * 10, 20 up to 60), so ordinal() cannot stand in for getIndex(). Adding a constant needs a
 * matching put in the static block, or lookup by its code returns null.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.HashMap;

public enum MineServingActivityServingOrderState {
    //服务商
    ALL("全部", 0) ,
    WaitConfirm("待确认", 9) ,
    SelectServing("选择服务方",10),
    InServing("服务中",20) ,
    WaitCustomerReceive("待客户收货", 30),
    Finished("已完成",40) ,
    Cancled("已取消", 50) ,
    UnSelected("未中包", 60);

    /**
     * Lists the same eight codes as the constants, in declaration order; nothing keeps it in step
     * with them.
     */
    private static int[] valueArray = {0,9,10,20,30,40,50,60};
    private static HashMap<Integer,MineServingActivityServingOrderState> stateMap = new HashMap<>(8);
    static {
        stateMap.put(ALL.getIndex(),ALL);
        stateMap.put(WaitConfirm.getIndex(),WaitConfirm);
        stateMap.put(SelectServing.getIndex(),SelectServing);
        stateMap.put(InServing.getIndex(),InServing);
        stateMap.put(WaitCustomerReceive.getIndex(),WaitCustomerReceive);
        stateMap.put(Finished.getIndex(),Finished);
        stateMap.put(Cancled.getIndex(),Cancled);
        stateMap.put(UnSelected.getIndex(),UnSelected);
    }
    private String name;
    private int index;
    private MineServingActivityServingOrderState(String name, int index) {
        this.name = name;
        this.index = index;
    }
    public String getName() {
        return name;
    }
    /**
     * 返回order_state的对应编号
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns null for any code not among the eight, for example 15, since HashMap.get finds no
     * key; callers must handle that.
     */
    public static MineServingActivityServingOrderState getOrderStateById(int valueId) {
        return stateMap.get(valueId);
    }

}
