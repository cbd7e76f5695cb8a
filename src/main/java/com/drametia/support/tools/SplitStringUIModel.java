/*
 * Builds a tree of display nodes from a flat string list. Each string is cut at the first split
 * string, and adjacent items that share the same leading part are nested under one node.
 * transUIModel walks the top level. transTreeUIModel takes items while they start with the
 * accumulated prefix, recurses for deeper levels, and returns the index where its caller resumes.
 */
package com.drametia.support.tools;

import java.util.ArrayList;
import java.util.List;

public class SplitStringUIModel
{

	private List<SplitStringUIModel> items; // 树状显示的子项目

	private String showText; // 显示内容

	private String origText; // 实际内容

	public boolean hasChildren()
	{
		return !CollectionUtil.isEmpty(items);
	}

	public List<SplitStringUIModel> getItems()
	{
		return items;
	}

	public void setItems(List<SplitStringUIModel> items)
	{
		this.items = items;
	}

	public void addChild(SplitStringUIModel subItem)
	{
		if (items == null)
		{
			items = new ArrayList<SplitStringUIModel>();
		}
		items.add(subItem);
	}

	
	public String getShowText()
	{
		return showText;
	}

	public void setShowText(String showText)
	{
		this.showText = showText;
	}

	public String getOrigText()
	{
		return origText;
	}

	public void setOrigText(String origText)
	{
		this.origText = origText;
	}

	public static List<SplitStringUIModel> transUIModel(List<String> curItems, String splitChar)
	{
		List<SplitStringUIModel> result = new ArrayList<SplitStringUIModel>();
		int i = 0;
		while (i < curItems.size())
		{
			String strValue = curItems.get(i);
			SplitStringUIModel strUIModel = new SplitStringUIModel();
			// A blank splitChar disables grouping, since isStringEmptyOrNull trims.
			if (!StringUtil.isStringEmptyOrNull(splitChar) && strValue.contains(splitChar))
			{
				int firstIndex = strValue.indexOf(splitChar);
				String preFixTZ = strValue.substring(0, firstIndex);
				strUIModel.setShowText(preFixTZ);
				// The current item matches preFixTZ + splitChar, so the call takes it plus any
				// adjacent items that share it. Example with ".": ["a.b","a.c","d"] gives node "a"
				// with leaves "b" and "c", then leaf "d".
				i = transTreeUIModel(strUIModel, curItems, preFixTZ + splitChar, splitChar, i);
				result.add(strUIModel);
			}
			else
			{
				strUIModel.setShowText(strValue);
				strUIModel.setOrigText(strValue);
				result.add(strUIModel);
				i++;
			}
		}
		return result;
	}

	// 将从startIndex起连续以prefix开头的项作为子项加入curModel，返回第一个不以prefix开头的项的下标
	private static int transTreeUIModel(SplitStringUIModel curModel, List<String> curItems, String prefix, String splitChar, int startIndex)
	{
		int i = startIndex;
		while (i < curItems.size())
		{
			String strValue = curItems.get(i);
			if (!strValue.startsWith(prefix))
			{
				break;
			}
			strValue = strValue.substring(prefix.length());
			SplitStringUIModel strUiModel = new SplitStringUIModel();
			curModel.addChild(strUiModel);
			if (!StringUtil.isStringEmptyOrNull(splitChar) && strValue.contains(splitChar))
			{
				int firstIndex = strValue.indexOf(splitChar);
				String preFixTZ = strValue.substring(0, firstIndex);
				strUiModel.setShowText(preFixTZ);
				i = transTreeUIModel(strUiModel, curItems, prefix + preFixTZ + splitChar, splitChar, i);
			}
			else
			{
				strUiModel.setShowText(strValue);
				// Leaves keep the full input item as origText, while grouping nodes have none.
				strUiModel.setOrigText(curItems.get(i));
				i++;
			}
		}
		return i;
	}

}
