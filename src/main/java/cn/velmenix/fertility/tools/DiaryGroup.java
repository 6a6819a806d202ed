/*
 * Pairs a group's header map with its list of child-row maps.
 */
package cn.velmenix.fertility.tools;

import java.util.ArrayList;
import java.util.HashMap;

public class DiaryGroup
{
    public HashMap headData;
    public ArrayList children = new ArrayList();
}
