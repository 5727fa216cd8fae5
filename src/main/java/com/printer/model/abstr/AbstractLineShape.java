/*
 * Models a movable straight connector line with an arrowhead at its end point and three 8x8 drag
 * handles, for drawing on a Graphics2D canvas. Mouse drags, arrow keys and setMline change the
 * main segment mline. The arrow barbs and handle rectangles are derived from mline by
 * changeControlPoint, which runs in the no-argument constructor, before each draw and on
 * removeAllConnectionRelation. A two-slot array holds the shapes attached to each end. Equality
 * and hashing depend only on shape_id.
 */
package com.printer.model.abstr;

import com.printer.model.IShape;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import ixvavex.tcder.util.RandomHelper;

public abstract class AbstractLineShape implements IShape
{
	private static final long serialVersionUID = 1L;
	/**
	 * Length in pixels of each arrow barb, used as the scale factor in changeControlPoint.
	 */
	private int arrowLen = 15;

	// 标记图形的类型及唯一编号
	protected int shape_type = -10;

	protected long shape_id = RandomHelper.getLongID().intValue();

	protected String text = "AbstractLineShape";

	// 线段的连接列表
	protected Object[] connectRelationObject = null;

	// 是否被选中
	protected boolean selected = false;

	// 主线段
	protected Line2D.Double mline = new Line2D.Double(30, 30, 120, 30);

	// 第一个箭头
	protected Line2D.Double aline1 = new Line2D.Double(0, 0, 0, 0);

	// 第二个箭头
	protected Line2D.Double aline2 = new Line2D.Double(0, 0, 0, 0);

	// 第一个控制点
	protected Rectangle firstCtrl = new Rectangle(0, 0, 8, 8);

	// 第二个控制点
	protected Rectangle secondCtrl = new Rectangle(0, 0, 8, 8);

	// 中间移动点
	protected Rectangle middleCtrl = new Rectangle(0, 0, 8, 8);

	/**
	 * Screen dots per inch read from the default Toolkit; only the getter and setter use it here.
	 */
	private int resolution;

	/**
	 * New lines start selected, with empty connection slots for the start and end.
	 */
	public AbstractLineShape()
	{
		selected = true;
		connectRelationObject = new Object[2];
		resolution = Toolkit.getDefaultToolkit().getScreenResolution();
		changeControlPoint();
	}

	/**
	 * Copies text, type and the line geometry into a fresh Line2D, so moving the copy leaves the
	 * source unchanged; connections are not copied and the id comes from the field initializer
	 * instead.
	 */
	public AbstractLineShape(AbstractLineShape shape)
	{
		this.text = shape.text;
		this.selected = true;
		this.mline = new Line2D.Double(shape.mline.x1, shape.mline.y1, shape.mline.x2, shape.mline.y2);
		this.shape_type = shape.getShape_type();
		this.connectRelationObject = new Object[2];
	}

	/**
	 * 画出一个线段
	 */
	public void draw(Graphics2D g, boolean showCtrlPoint)
	{
		// Handles and barbs are recomputed first so they follow any change to mline since the last
		// paint.
		changeControlPoint();
		if (selected)
		{
			g.setColor(IShape.IShappeColor.DEFAULT_SELECTED_LINE_COLOR);
		}
		else
		{
			g.setColor(IShape.IShappeColor.DEFAULT_LINE_COLOR);
		}
		g.setStroke(IShape.DEFAULT_STROKE);
		g.draw(mline);
		g.draw(aline1);
		g.draw(aline2);
		g.setColor(IShape.IShappeColor.DEFAULT_CTRL_COLOR);
		if (showCtrlPoint)
		{
			g.draw(firstCtrl);
			g.draw(secondCtrl);
			g.draw(middleCtrl);
			g.fill(firstCtrl);
			g.fill(secondCtrl);
			g.fill(middleCtrl);
			g.setColor(IShape.IShappeColor.DEFAULT_COLOR);
		}
	}

	public long getShape_id()
	{
		return shape_id;
	}

	public int getShape_type()
	{
		return shape_type;
	}

	public String getText()
	{
		return text;
	}

	// 6: 第一个控制点, 8: 第二个控制点, 7: 中间移动点
	public int getCtrlPointId(Point p)
	{
		// Any point outside both end handles yields 7, so processCursorEvent moves the whole line.
		if (firstCtrl.contains(p)) { return 6; }
		if (secondCtrl.contains(p)) { return 8; }
		return 7;
	}

	/**
	 * 修改拖动控制点的位置
	 */
	public void processCursorEvent(Point point, int ctrlId)
	{
		int x = point.x;
		int y = point.y;
		switch (ctrlId)
		{
		case 6:
			this.mline.x1 = x;
			this.mline.y1 = y;
			break;
		case 8:
			this.mline.x2 = x;
			this.mline.y2 = y;
			break;
		// 0 与中间移动点一样，整体平移线段
		case 0:
		case 7:
			// The cast applies to the coordinate sum before the integer division: ends at x 30 and
			// 120 give midpoint 75, so a cursor at x 100 shifts both ends by 25.
			int _sx = x - (int) (this.mline.x2 + this.mline.x1) / 2;
			int _sy = y - (int) (this.mline.y2 + this.mline.y1) / 2;
			this.mline.x1 += _sx;
			this.mline.x2 += _sx;
			this.mline.y1 += _sy;
			this.mline.y2 += _sy;
			break;
		default:
			break;
		}
	}

	/**
	 * Translates both ends by the difference between the current and previous cursor points,
	 * keeping the line's length and direction.
	 */
	public void processCursorEvent(Point point, Point p)
	{
		int _x = point.x - p.x;
		int _y = point.y - p.y;
		this.mline.x1 += _x;
		this.mline.y1 += _y;
		this.mline.x2 += _x;
		this.mline.y2 += _y;
	}

	public void processKeyEvent(KeyEvent e, int type)
	{
		// Each arrow key nudges the whole line by 5 pixels; other keys are ignored.
		if (KeyEvent.VK_UP == e.getKeyCode())
		{
			mline.y1 -= 5;
			mline.y2 -= 5;
		}
		else if (KeyEvent.VK_DOWN == e.getKeyCode())
		{
			mline.y1 += 5;
			mline.y2 += 5;
		}
		else if (KeyEvent.VK_LEFT == e.getKeyCode())
		{
			mline.x1 -= 5;
			mline.x2 -= 5;
		}
		else if (KeyEvent.VK_RIGHT == e.getKeyCode())
		{
			mline.x1 += 5;
			mline.x2 += 5;
		}
	}

	/**
	 * 当线段的控制点发生变化，重新計算所有的细部控制要素
	 */
	private void changeControlPoint()
	{
		// Half of the 8-pixel handle size, so each handle is centred on its point.
		int half = 4;
		this.firstCtrl.x = (int) (this.mline.x1 - half);
		this.firstCtrl.y = (int) (this.mline.y1 - half);
		this.secondCtrl.x = (int) (this.mline.x2 - half);
		this.secondCtrl.y = (int) (this.mline.y2 - half);
		this.middleCtrl.x = (int) (((this.mline.x2 + mline.x1) / 2) - half);
		this.middleCtrl.y = (int) (((this.mline.y2 + this.mline.y1) / 2) - half);
		// A zero-length line is skipped, which avoids division by zero and leaves the barbs where
		// they were.
		double d = Math.abs(Point2D.distance(this.mline.x1, this.mline.y1, this.mline.x2, this.mline.y2));
		if (d > 0)
		{
			// Each barb starts arrowLen along the unit vector back toward the start, offset
			// sideways by half that. For the default line (30,30)-(120,30), d is 90, so barb one
			// starts at (105,37) and barb two at (105,22), both ending at (120,30).
			this.aline1.x1 = (int) ((this.mline.x2 + this.arrowLen * (this.mline.x1 - this.mline.x2 + (this.mline.y1 - this.mline.y2) / 2) / d));
			this.aline1.y1 = (int) ((this.mline.y2 + this.arrowLen * (this.mline.y1 - this.mline.y2 - (this.mline.x1 - this.mline.x2) / 2) / d));
			this.aline2.x1 = (int) ((this.mline.x2 + this.arrowLen * (this.mline.x1 - this.mline.x2 - (this.mline.y1 - this.mline.y2) / 2) / d));
			this.aline2.y1 = (int) ((this.mline.y2 + this.arrowLen * (this.mline.y1 - this.mline.y2 + (this.mline.x1 - this.mline.x2) / 2) / d));
			this.aline1.x2 = this.mline.x2;
			this.aline1.y2 = this.mline.y2;
			this.aline2.x2 = this.mline.x2;
			this.aline2.y2 = this.mline.y2;
		}
	}

	/**
	 * 删除线段在pos位置的对象连接关系
	 * @param pos 表示删除连接的pos位置
	 */
	public boolean removeShape(int pos)
	{
		// Slot 0 and slot 1 are the valid positions; any other index throws
		// ArrayIndexOutOfBoundsException.
		this.connectRelationObject[pos] = null;
		return true;
	}

	public boolean addConnectShape(IShape shape, int pos)
	{
		this.connectRelationObject[pos] = shape;
		return true;
	}

	/**
	 * 是否被选中
	 */
	public void setSelected(boolean bool)
	{
		this.selected = bool;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public IShape contains(MouseEvent e)
	{
		Point2D.Double d = new Point2D.Double(e.getX(), e.getY());
		// Line2D encloses no area, so its contains test returns false; hits come from the handle
		// rectangles.
		if (this.mline.contains(d)) { return this; }
		if (this.firstCtrl.contains(d)) { return this; }
		if (this.middleCtrl.contains(d)) { return this; }
		if (this.secondCtrl.contains(d)) { return this; }
		if (this.aline1.contains(d)) { return this; }
		if (this.aline2.contains(d)) { return this; }
		return null;
	}

	/**
	 * 得到当前线段的连接列表
	 */
	public Object getConnectionRelationObject()
	{
		return connectRelationObject;
	}

	public boolean contains(Point p)
	{
		if (this.mline.contains(p)) { return true; }
		if (this.firstCtrl.contains(p)) { return true; }
		if (this.middleCtrl.contains(p)) { return true; }
		if (this.secondCtrl.contains(p)) { return true; }
		if (this.aline1.contains(p)) { return true; }
		if (this.aline2.contains(p)) { return true; }
		return false;
	}

	public boolean contains(Rectangle rectangle)
	{
		// The line counts as inside only when both end points are in the rectangle; the barbs are
		// not checked.
		if (!rectangle.contains(new Point2D.Double(this.mline.x1, this.mline.y1))) { return false; }
		if (!rectangle.contains(new Point2D.Double(this.mline.x2, this.mline.y2))) { return false; }
		return true;
	}

	public void setShape_id(long id)
	{
		this.shape_id = id;
	}

	public void setShape_type(int type)
	{
		this.shape_type = type;
	}

	@Override
	public boolean addConnectLine(IShape shape)
	{
		return false;
	}

	@Override
	public boolean removeConnectLine(IShape shape)
	{
		if (this.connectRelationObject != null)
		{
			for (int i = 0; i < this.connectRelationObject.length; i++)
			{
				// Clears every slot holding an equal shape, so a shape attached to both ends is
				// detached from both.
				if (this.connectRelationObject[i] != null && this.connectRelationObject[i].equals(shape))
				{
					this.connectRelationObject[i] = null;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int, matching equals, which compares only shape_id.
		result = prime * result + (int) (shape_id ^ (shape_id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) { return true; }
		if (obj == null) { return false; }
		// Exact class match means lines of different subclasses never compare equal, even with the
		// same id.
		if (getClass() != obj.getClass()) { return false; }
		AbstractLineShape other = (AbstractLineShape) obj;
		if (shape_id != other.shape_id) { return false; }
		return true;
	}

	public Line2D.Double getMline()
	{
		return mline;
	}

	public boolean isSelected()
	{
		return selected;
	}

	@Override
	public boolean removeAllConnectionRelation()
	{
		// Replaces the array rather than clearing it, so a reference obtained earlier from
		// getConnectionRelationObject keeps the old links.
		this.connectRelationObject = new Object[2];
		changeControlPoint();
		return true;
	}

	// 9: 中点; 1, 3, 5, 7: 起点; 2, 4, 6, 8: 终点
	@Override
	public Point2D getMaxNumberByType(int i)
	{
		double x = 0;
		double y = 0;
		if (i == 9)
		{
			// Index 9 gives the midpoint, odd indices 1 to 7 the start, even indices 2 to 8 the
			// end; any other value gives (0,0).
			x = (mline.x1 + mline.x2) / 2.0;
			y = (mline.y1 + mline.y2) / 2.0;
			return new Point2D.Double(x, y);
		}
		else if (i == 3 || i == 5 || i == 7 || i == 1)
		{
			x = mline.x1;
			y = mline.y1;
			return new Point2D.Double(x, y);
		}
		else if (i == 4 || i == 8 || i == 6 || i == 2)
		{
			x = mline.x2;
			y = mline.y2;
			return new Point2D.Double(x, y);
		}
		return new Point2D.Double();
	}

	public int getResolution()
	{
		return resolution;
	}

	public void setResolution(int resolution)
	{
		this.resolution = resolution;
	}

	public void setMline(Line2D.Double mline)
	{
		// Stores the given object itself, so later edits to it by the caller move this line too;
		// handles update on the next draw.
		this.mline = mline;
	}
}
