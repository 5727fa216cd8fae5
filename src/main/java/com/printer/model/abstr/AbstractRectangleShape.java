/*
 * Models a rectangular diagram shape with four 8-pixel edge squares centred on its edge midpoints,
 * used for hit testing, resizing and snapping line endpoints. addConnectLine attaches a free line
 * endpoint that lies on the shape to the nearest edge square and records a ConnectionRelation.
 * changeControlPoint replays those relations, so draw, setRectangle and
 * removeAllConnectionRelation keep attached endpoints on the square centres. getCtrlPointId picks
 * the square under the mouse, and processCursorEvent with that id moves the shape or drags one
 * edge. The rectangle and the relation list are the state these methods share.
 */
package com.printer.model.abstr;

import com.printer.model.ConnectionRelation;
import com.printer.model.IShape;
import com.printer.model.impl.SwimlaneShape;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import ixvavex.tcder.util.RandomHelper;

/**
 * 抽象形状类
 */
public class AbstractRectangleShape implements IShape {
	private static final long serialVersionUID = -7453461640366049939L;

	// 形状类型
	protected int shape_type = -10;

	// id
	protected long shape_id = RandomHelper.getLongID().intValue();

	// 名称
	protected String text = "AbstractRectangleShape";

	// 判断当前状态是否在选中状态
	protected boolean selected = false;

	// 图形矩形框
	protected Rectangle2D.Double rectangle = null;

	// 记录当前图形所连接的所有Shape
	protected List<ConnectionRelation> connectionRelationObject = null;

	/**
	 * Screen dots per inch, read in the no-argument constructor; the copy constructor leaves it at
	 * 0.
	 */
	private int resolution;

	/**
	 * New shapes start selected, 70 wide and 500 tall at the origin, with no connections.
	 */
	public AbstractRectangleShape() {
		this.selected = true;
		this.rectangle = new Rectangle2D.Double(0d, 0d, 70d, 500d);
		this.connectionRelationObject = new ArrayList<ConnectionRelation>();
		resolution = Toolkit.getDefaultToolkit().getScreenResolution();
	}

	/**
	 * Copies the geometry into a fresh rectangle, plus the text and type. Connections are not
	 * copied, and shape_id comes from the field initializer, so the copy gets its own id.
	 */
	public AbstractRectangleShape(AbstractRectangleShape objectShape) {
		this.selected = true;
		this.rectangle = new Rectangle2D.Double(objectShape.getRectangle().x,
				objectShape.getRectangle().y, objectShape.getRectangle().width,
				objectShape.getRectangle().height);

		text = objectShape.text;
		shape_type = objectShape.getShape_type();
		connectionRelationObject = new ArrayList<ConnectionRelation>();
	}

	/**
	 * Moves every attached line endpoint back to the centre of the square recorded for it, so
	 * lines follow the shape after it moves or resizes. Each attached shape must be an
	 * AbstractLineShape or the cast throws.
	 */
	protected void changeControlPoint() {
		for (ConnectionRelation cr : this.connectionRelationObject) {
			changeLinePoint(cr.getLinePointId(),
					(AbstractLineShape) cr.getShape(), cr.getCtrlId());
		}

	}

	/**
	 * Splits the rectangle into four triangles, each running from two corners to the centre, and
	 * tests them in order. It returns 1 for top, 2 for bottom, 3 for left and 4 for right when the
	 * triangle or that edge square holds the point, else -1. For the default 70x500 box at the
	 * origin the centre is (35,250), so (35,10) gives 1 and (5,250) gives 3.
	 */
	private int getCtrlPoint(int fx, int fy) {
		int x = (int) rectangle.x;
		int y = (int) rectangle.y;
		int w = (int) rectangle.width;
		int h = (int) rectangle.height;
		Point a = new Point(x, y);
		Point b = new Point(x, y + h);
		Point c = new Point(x + w, y + h);
		Point d = new Point(x + w, y);
		Point p = new Point((a.x + c.x) / 2, (a.y + c.y) / 2);
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();

		Polygon pol = null;
		Point linePoint = new Point(fx, fy);
		pol = new Polygon();
		pol.addPoint(d.x, d.y);
		pol.addPoint(a.x, a.y);
		pol.addPoint(p.x, p.y);

		if (pol.contains(linePoint) || up.contains(linePoint)) {
			return 1;
		} else {
			pol = new Polygon();
			pol.addPoint(b.x, b.y);
			pol.addPoint(c.x, c.y);
			pol.addPoint(p.x, p.y);

			if (pol.contains(linePoint) || down.contains(linePoint)) {
				return 2;
			} else {
				pol = new Polygon();
				pol.addPoint(a.x, a.y);
				pol.addPoint(b.x, b.y);
				pol.addPoint(p.x, p.y);

				if (pol.contains(linePoint) || left.contains(linePoint)) {
					return 3;
				} else {
					pol = new Polygon();
					pol.addPoint(c.x, c.y);
					pol.addPoint(d.x, d.y);
					pol.addPoint(p.x, p.y);

					if (pol.contains(linePoint) || right.contains(linePoint)) {
						return 4;
					} else {
						return -1;
					}
				}
			}
		}
	}

	// 将直线端点移到对应控制点的中心
	protected void changeLinePoint(int ctrlidFirst, AbstractLineShape ls,
			int ctrlPoint) {
		double x = 0.0d;
		double y = 0.0d;

		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();
		// Each square sits 4 px left of and above its edge midpoint, so adding 4 gives the
		// midpoint itself. For x 0 and width 70, getUp has x 31, so the endpoint lands at x 35. An
		// unknown side such as -1 leaves the line untouched.
		switch (ctrlPoint) {
		case 1:
			x = up.x + 4;
			y = up.y + 4;
			break;
		case 2:
			x = down.x + 4;
			y = down.y + 4;

			break;
		case 3:
			x = left.x + 4;
			y = left.y + 4;

			break;
		case 4:
			x = right.x + 4;
			y = right.y + 4;

			break;
		default:
			return;
		}

		// 0 moves the line's start (x1,y1) and 1 moves its end (x2,y2); other values do nothing.
		switch (ctrlidFirst) {
		case 0:
			ls.mline.x1 = x;
			ls.mline.y1 = y;
			break;
		case 1:
			ls.mline.x2 = x;
			ls.mline.y2 = y;

			break;

		}

	}

	/**
	 * 添加线条关联
	 * 
	 * @param objectShape
	 * @return boolean
	 */
	public boolean addConnectLine(IShape objectShape) {
		// 当前的IShape须为Line的实例类型
		AbstractLineShape ls = (AbstractLineShape) objectShape;
		// A line already attached to this shape is refused with false, whichever endpoint it uses.
		if (connectionRelationObject != null
				&& connectionRelationObject.size() > 0) {
			for (ConnectionRelation relation : connectionRelationObject) {
				if (relation != null && relation.getShape().equals(objectShape)) {
					return false;
				}
			}
		}

		boolean start = true;
		boolean end = true;
		// An IShape in slot 0 means the line's start is already taken, and one in any later slot
		// means its end is taken; a taken endpoint cannot attach here.
		Object[] objs = (Object[]) ls.getConnectionRelationObject();
		for (int i = 0; i < objs.length; i++) {
			Object obj = objs[i];
			if (obj != null && obj instanceof IShape) {

				if (i == 0) {
					start = false;
				} else {
					end = false;
				}
			}
		}

		int fx = (int) ls.mline.x1;
		int fy = (int) ls.mline.y1;

		int sx = (int) ls.mline.x2;
		int sy = (int) ls.mline.y2;

		// The start is tried first, so if both endpoints are free and on the shape, only the start
		// attaches. contains(Point) also accepts the edge squares, so an endpoint just outside the
		// border still counts.
		if (this.contains(new Point(fx, fy)) && start) {
			// 0表示起始点
			// 1表示终止点

			int ctrlPoint = getCtrlPoint(fx, fy);
			changeLinePoint(0, ls, ctrlPoint);
			ls.addConnectShape(this, 0);
			// The link is stored on both sides: the line learns this shape through
			// addConnectShape, and this list keeps the side and endpoint so changeControlPoint can
			// replay them.
			this.connectionRelationObject.add(new ConnectionRelation(ctrlPoint,
					0, ls));
		} else if (this.contains(new Point(sx, sy)) && end) {

			int ctrlPoint = getCtrlPoint(sx, sy);
			changeLinePoint(1, ls, ctrlPoint);
			ls.addConnectShape(this, 1);
			this.connectionRelationObject.add(new ConnectionRelation(ctrlPoint,
					1, ls));
		}

		// True even when neither endpoint attached; false only for a duplicate.
		return true;
	}

	/**
	 * 添加关联对象
	 */
	public boolean addConnectShape(IShape objects, int position) {
		// This shape keeps no relations added this way and always reports false.
		return false;
	}

	/**
	 * 根据事件判断是否在当前的形状范围之内
	 * 
	 * @param mouseEvent
	 * @return IShape
	 */
	public IShape contains(MouseEvent mouseEvent) {
		// 判断当前的点击是否在当前的形状类型之内
		Point2D.Double point2DDouble = new Point2D.Double(mouseEvent.getX(),
				mouseEvent.getY());

		// Only the body counts here, unlike contains(Point), which also accepts the edge squares.
		if (this.rectangle.contains(point2DDouble)) {
			return this;
		} else {
			return null;
		}
	}

	public boolean contains(Rectangle rectangle) {
		// 判断当前形状是否在框选的内部,如果在则选中当前图元
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();

		// Uses the top-left corner of each square, 4 px outside the edges, so the marquee must
		// clear the border by that margin. For a box at (10,10,70,500) it must include (41,6),
		// (6,256), (76,256) and (41,506).
		Point2D.Double pointup = new Point2D.Double(up.x, up.y);
		Point2D.Double pointdown = new Point2D.Double(down.x, down.y);
		Point2D.Double pointleft = new Point2D.Double(left.x, left.y);
		Point2D.Double pointright = new Point2D.Double(right.x, right.y);
		if (rectangle.contains(pointup)
				&& rectangle.contains(pointdown)
				&& rectangle.contains(pointleft)
				&& rectangle.contains(pointright)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 判断当前的形状是否包含当前的当前点event
	 * 
	 * @param event
	 * @return boolean
	 */
	public boolean contains(Point event) {
		// 点击该图形
		if (this.rectangle.contains(event)) {
			return true;
		}
		// 处理控制点击事件
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();

		if (up.contains(event)) {
			return true;
		}
		if (down.contains(event)) {
			return true;
		}
		if (left.contains(event)) {
			return true;
		}
		if (right.contains(event)) {
			return true;
		}

		return false;

	}

	/**
	 * 绘制图形
	 */
	public void draw(Graphics2D graphics2D, boolean editMode) {

		changeControlPoint();

		// 判断当前的状态是否在选中的状态之内
		if (this.selected) {
			// Selected shapes are filled first, so the outline drawn next stays on top; the colour
			// is reset to the default either way before the outline.
			graphics2D.setColor(IShappeColor.DEFAULT_SELECTED);
			graphics2D.fill(this.rectangle);
		} else {
			graphics2D.setColor(IShappeColor.DEFAULT_COLOR);
		}
		graphics2D.setColor(IShappeColor.DEFAULT_COLOR);

		graphics2D.setStroke(DEFAULT_STROKE);
		// 绘制图形
		graphics2D.draw(this.rectangle);

		// Edge squares appear only in edit mode, outlined and filled in the control colour.
		graphics2D.setColor(IShappeColor.DEFAULT_CTRL_COLOR);

		// 绘制控制点
		if (editMode) {

			Rectangle up = getUp();
			Rectangle down = getDown();
			Rectangle left = getLeft();
			Rectangle right = getRight();

			graphics2D.draw(up);
			graphics2D.draw(down);
			graphics2D.draw(left);
			graphics2D.draw(right);

			graphics2D.fill(up);
			graphics2D.fill(down);
			graphics2D.fill(left);
			graphics2D.fill(right);

			graphics2D.setColor(IShappeColor.DEFAULT_COLOR);

		}
	}

	/**
	 * 获得当前形状的连接关联对象
	 * 
	 * @return Object
	 */
	public Object getConnectionRelationObject() {
		// Returns the live list, not a copy, so callers can change this shape's relations through
		// it.
		return connectionRelationObject;
	}

	/**
	 * 获得控制点id
	 * 
	 * @param mousePosition
	 * @return int
	 */
	public int getCtrlPointId(Point mousePosition) {
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();

		// Squares are tested right, bottom, top, left, and the first hit wins. The ids 5, 3, 2 and
		// 4 are the edge cases processCursorEvent(Point,int) resizes, and 0 (no square) is the
		// case it treats as a move.
		if (right.contains(mousePosition)) {
			return 5;
		}
		if (down.contains(mousePosition)) {
			return 3;
		}
		if (up.contains(mousePosition)) {

			return 2;

		}

		if (left.contains(mousePosition)) {
			return 4;
		}
		return 0;
	}

	/**
	 * 根据控制点类型获取对应的坐标点
	 * 
	 * @param ctrl_id
	 * @return Point2D
	 */
	public Point2D getMaxNumberByType(int ctrl_id) {
		double x = 0;
		double y = 0;

		// 9 centre, 7 bottom-left, 1 top middle, 2 bottom middle, 8 bottom-right, 3 left middle, 4 right
		// middle, 5 top-left, 6 top-right. Any other id gives (0,0).
		if (ctrl_id == 9) {
			// Example: for a rectangle (10,20,70,500), id 9 gives (45,270).
			x = ((2 * rectangle.x + rectangle.width) / 2);
			y = ((2 * rectangle.y + rectangle.height) / 2);
			return new Point2D.Double(x, y);
		} // 左下角
		if (ctrl_id == 7) {
			x = rectangle.x;
			y = rectangle.y + rectangle.height;
			return new Point2D.Double(x, y);
		}
		else if (ctrl_id == 2) {
			x = rectangle.x + rectangle.width / 2;
			y = rectangle.y + rectangle.height;
			return new Point2D.Double(x, y);
		} else if (ctrl_id == 8) {
			x = rectangle.x + rectangle.width;
			y = rectangle.y + rectangle.height;
			return new Point2D.Double(x, y);
		} else if (ctrl_id == 3) {
			x = rectangle.x;
			y = rectangle.y + rectangle.height / 2;
			return new Point2D.Double(x, y);
		} else if (ctrl_id == 4) {
			x = rectangle.x + rectangle.width;
			y = rectangle.y + rectangle.height / 2;
			return new Point2D.Double(x, y);
		}
		// 左上坐标点
		else if (ctrl_id == 5) {
			x = rectangle.x;
			y = rectangle.y;
			return new Point2D.Double(x, y);
		} else if (ctrl_id == 1) {
			x = rectangle.x + rectangle.width / 2;
			y = rectangle.y;
			// 上坐标点
			return new Point2D.Double(x, y);
		} else if (ctrl_id == 6) {
			x = rectangle.x + rectangle.width;
			y = rectangle.y;
			return new Point2D.Double(x, y);
		}

		return new Point2D.Double();

	}

	/**
	 * 获得当前shape id
	 * 
	 * @return long
	 */
	public long getShape_id() {
		return shape_id;
	}

	/**
	 * 获得当前图形类型
	 * 
	 * @return int
	 */
	public int getShape_type() {
		return shape_type;
	}

	/**
	 * 获得当前图形的内容text
	 * 
	 * @return String
	 */
	public String getText() {

		return text;
	}

	/**
	 * 返回当前的shape是否被选中
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * 处理cursor事件
	 * 
	 * @param pointop
	 * @param pointend
	 */
	public void processCursorEvent(Point pointop, Point pointend) {

		// Moves by pointop minus pointend: pointop (110,50) and pointend (100,50) shift the box 10
		// px right.
		rectangle.x = rectangle.x + pointop.x - pointend.x;
		rectangle.y = rectangle.y + pointop.y - pointend.y;
	}

	/**
	 * 处理鼠标的改变
	 * 
	 * @param mousePosition
	 * @param ctrl_id
	 */
	public void processCursorEvent(Point mousePosition, int ctrl_id) {
		int x = mousePosition.x;
		int y = mousePosition.y;

		switch (ctrl_id) {
		case 0:
			// The mouse is clamped to at least half the size. This keeps x and y at zero or
			// above: width 70 gives mouse x at least 35, so rectangle.x is at least 0.
			x = (int) Math.max(rectangle.width / 2, x);
			y = (int) Math.max(rectangle.height / 2, y);
			rectangle.x = x - rectangle.getWidth() / 2;
			rectangle.y = y - rectangle.getHeight() / 2;

			break;
		case 2:

			// Top edge: the bottom stays fixed and the top follows the mouse while leaving at
			// least 20 px, since both branches set height to the old bottom minus y. Example: y 0
			// and height 500 with mouse y 100 gives y 100 and height 400; any mouse y above 480 is
			// ignored.
			if (y > rectangle.y + rectangle.height - 20) {
				return;
			}
			if (y < rectangle.y) {
				rectangle.height = rectangle.y - y + rectangle.height;
			} else {
				rectangle.height = rectangle.height - y + rectangle.y;
			}
			rectangle.y = y;

			break;

		case 3:
			// Bottom edge: height becomes mouse y minus the top, and a move leaving under 20 px is
			// ignored.
			if (y < rectangle.y + 20) {
				return;
			}
			rectangle.height = y - rectangle.y;

			break;

		case 4:
			// Left edge: the right side stays fixed and width becomes its distance to the mouse,
			// with the same 20 px minimum; both branches compute that width.
			if (x > rectangle.x + rectangle.width - 20) {
				return;
			} else if (x > rectangle.x) {
				rectangle.width = rectangle.width - (x - rectangle.x);
				rectangle.x = x;

			} else {
				rectangle.width = rectangle.width + (rectangle.x - x);
				rectangle.x = x;
			}

			break;

		case 5:

			// Right edge: width becomes mouse x minus the left side, at least 20.
			if (x < rectangle.x + 20) {
				return;
			}
			rectangle.width = x - rectangle.x;

			break;
		}
	}

	/**
	 * 控制点击键盘事件
	 * 
	 * @param event
	 * @param id
	 */
	public void processKeyEvent(KeyEvent event, int id) {
		// Codes 38, 40, 37 and 39 are KeyEvent.VK_UP, VK_DOWN, VK_LEFT and VK_RIGHT; each press
		// moves the box 5 px, and id is unused.
		if (38 == event.getKeyCode()) {
			this.rectangle.y = this.rectangle.y - 5;
		} else if (40 == event.getKeyCode()) {
			this.rectangle.y = this.rectangle.y + 5;
		} else if (37 == event.getKeyCode()) {
			this.rectangle.x = this.rectangle.x - 5;
		} else if (39 == event.getKeyCode()) {
			this.rectangle.x = this.rectangle.x + 5;
		}
	}

	/**
	 * 删除所有联动的关联对象
	 */
	public boolean removeAllConnectionRelation() {
		// Only this shape's list is replaced, so lines keep their own record of this shape. The
		// call that follows moves nothing because the list is now empty.
		this.connectionRelationObject = new ArrayList<ConnectionRelation>();
		changeControlPoint();
		return true;
	}

	/**
	 * 删除与指定线条的关联
	 * 
	 * @param objectShape
	 * @return boolean
	 */
	public boolean removeConnectLine(IShape objectShape) {
		// Stops after the first match, which also keeps the loop from going on over the list it
		// just changed. True is returned whether or not a match was found.
		for (ConnectionRelation cr : this.connectionRelationObject) {
			if (cr.getShape().equals(objectShape)) {
				this.connectionRelationObject.remove(cr);
				break;
			}
		}

		return true;
	}

	/**
	 * 删除当前的图形的关联点position
	 * 
	 * @param position
	 * @return boolean
	 */
	public boolean removeShape(int position) {

		return false;
	}

	/**
	 * 重新设置当前的选择状态
	 * 
	 * @param b
	 */
	public void setSelected(boolean b) {
		this.selected = b;
	}

	/**
	 * 设置shape id
	 * 
	 * @param shape_id
	 */
	public void setShape_id(long shape_id) {
		this.shape_id = shape_id;
	}

	/**
	 * 设置图形的类型
	 * 
	 * @param shape_type
	 */
	public void setShape_type(int shape_type) {
		this.shape_type = shape_type;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the rectangle
	 */
	public Rectangle2D.Double getRectangle() {
		return rectangle;
	}

	/**
	 * @param rectangle
	 *            the rectangle to set
	 */
	public void setRectangle(Rectangle2D.Double rectangle) {

		// The given rectangle is kept as is, not copied, and attached line endpoints are snapped
		// to its new squares.
		this.rectangle = rectangle;
		this.changeControlPoint();
	}

	public boolean existSubSystem(SwimlaneShape sw) {

		// Tests only the horizontal spans: true when either left edge lies strictly inside the
		// other span. Example: a lane spanning x 0..100 and this shape at x 50 gives true; equal
		// left edges give false.
		double swX1 = sw.getRectangle().x;
		double swX2 = swX1 + sw.getRectangle().width;
		double comperX1 = this.getRectangle().x;
		double comperX2 = comperX1 + this.getRectangle().width;
		if (swX1 < comperX1 && comperX1 < swX2) {
			return true;
		}

		if (swX1 > comperX1 && swX1 < comperX2) {
			return true;
		}
		return false;

	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	/**
	 * Each square is 8x8, centred on an edge midpoint, with coordinates cut to int. getCtrlPoint,
	 * changeLinePoint, the contains methods and draw all rebuild the squares from the current
	 * rectangle.
	 */
	public Rectangle getUp() {
		int x = (int) (rectangle.x + rectangle.width / 2 - 4);
		int y = (int) (rectangle.y - 4);
		return new Rectangle(x, y, 8, 8);
	}

	public Rectangle getDown() {
		int x = (int) (rectangle.x + rectangle.width / 2 - 4);
		int y = (int) (rectangle.y + rectangle.height - 4);
		return new Rectangle(x, y, 8, 8);
	}

	public Rectangle getLeft() {
		int x = (int) (rectangle.x - 4);
		int y = (int) (rectangle.y + rectangle.height / 2 - 4);
		return new Rectangle(x, y, 8, 8);
	}

	public Rectangle getRight() {
		int x = (int) (rectangle.x + rectangle.width - 4);
		int y = (int) (rectangle.y + rectangle.height / 2 - 4);
		return new Rectangle(x, y, 8, 8);
	}
}
