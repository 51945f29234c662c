/*
 * One shared string code, 1000, for a string-data operation type.
 */
package com.calrevia.rosdk.define;

public class StringDataTypeDefine {
    public static String ScanMedia = "1000";      //扫描文件夹

}
