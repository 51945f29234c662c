/*
 * One shared string code, 1500, for a byte-data operation type.
 */
package com.calrevia.rosdk.define;

public class ByteDataTypeDefine {
    public static String InsertPhots = "1500";      //保存图片
}
