package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标点
 * 
 */
public class Coordinate 
{
	/**
	 * X and Y are parallel lists: index i of each holds one point, so every write must touch both.
	 */
	public ArrayList<Integer> X = new ArrayList<Integer>();
	public ArrayList<Integer> Y = new ArrayList<Integer>();

	/**
	 * 添加指定坐标到坐标点集合中<br>
	 * @param x
	 * @param y
	 */
	public void addPoint(int x, int y) 
	{
		Integer ix = new Integer(x);
		Integer iy = new Integer(y);
		X.add(ix);
		Y.add(iy);
	}

	/**
	 * 添加指定坐标序列到坐标点集合中<br>
	 * @param listX
	 * @param listY
	 */
	public void addPoint(List<Integer> listX, List<Integer> listY) 
	{
		//校验数组大小
		if(listX.size() == listY.size())
		{
			// Lists of unequal length are dropped whole, so the parallel lists never drift apart.
			X.addAll(listX);
			Y.addAll(listY);
		}
	}

	/**
	 * 坐标点是否为空<br>
	 * @return
	 */
	public boolean isEmpty()
	{
		// Only X is checked, which relies on X and Y always having the same size.
		return X.isEmpty();
	}

	/**
	 * 获取坐标集合大小<br>
	 * @return
	 */
	public int getSize() 
	{
		return X.size();
	}

	/**
	 * 清除坐标集合<br>
	 */
	public void clearPoints()
	{
		X.clear();
		Y.clear();
	}

	/**
	 * 获取坐标点中横坐标元素集合<br>
	 * @return int[] 横坐标元素集合
	 */
	public int[] getXArray()
	{
		int[] x = new int[X.size()];
		for(int i = 0; i < x.length; i++)
		{
			x[i] = X.get(i);
		}
		return x;
	}

	/**
	 * 获取坐标点中横坐标元素集合<br>
	 * @return List<Integer> 横坐标元素集合
	 */
	public List<Integer> getXList() 
	{
		return X;
	}

	/**
	 * 获取坐标点中纵坐标元素集合<br>
	 * @return List<Integer> 纵坐标元素集合
	 */
	public List<Integer> getYList() 
	{
		return Y;
	}

	/**
	 * 获取坐标点中纵坐标元素集合<br>
	 * @return int[] 纵坐标元素集合
	 */
	public int[] getYArray()
	{
		int[] y = new int[Y.size()];
		for(int i = 0; i < y.length; i++)
		{
			y[i] = Y.get(i);
		}
		return y;
	}

	/**
	 * 获取起始坐标点横坐标<br>
	 * @return int 起始坐标点横坐标
	 */
	public int getStartX()
	{
		if(X.isEmpty())
		{
			// An empty set gives -1, which callers cannot tell apart from a real coordinate of -1.
			return -1;
		}
		return X.get(0);
	}

	/**
	 * 获取起始坐标点纵坐标<br>
	 * @return int 起始坐标点纵坐标
	 */
	public int getStartY()
	{
		if(Y.isEmpty())
		{
			return -1;
		}
		return Y.get(0);
	}
}
