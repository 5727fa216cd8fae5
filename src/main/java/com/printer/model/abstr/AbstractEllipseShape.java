/*
 * Models an ellipse on a drawing canvas that line shapes can attach to. Its bounding box carries
 * four 8-pixel handle squares at the top, bottom, left and right midpoints, which are used for hit
 * tests, resizing and snapping lines. Each attached line is stored as a ConnectionRelation holding
 * a handle id and which end of the line it is. Every draw first moves those line ends onto the
 * handle centres, so lines follow the ellipse after it is moved or resized. Two handle numberings
 * are in use: getCtrlPointId gives 2 to 5 (top, bottom, left, right) for resizing, and
 * getCtrlPoint gives 1 to 4 (the same order) for snapping lines.
 */
package com.printer.model.abstr;

import com.printer.model.ConnectionRelation;
import com.printer.model.IShape;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import ixvavex.tcder.util.RandomHelper;

public abstract class AbstractEllipseShape implements IShape {

	private static final long serialVersionUID = 1L;
	protected int shape_type = -10;
	protected long shape_id = RandomHelper.getLongID().intValue();
	protected String text = "AbstractEllipseShape";
	protected boolean selected = false;
	protected Ellipse2D.Double ellipse = null;
	protected List<ConnectionRelation> connectionRelationObject = null;
	/**
	 * Set from the screen's dots-per-inch when built with the no-argument constructor; this class
	 * only stores it and returns it.
	 */
	private int resolution;

	public AbstractEllipseShape() {
		this.selected = true;
		this.ellipse = new Ellipse2D.Double(0, 0, 50, 50);
		this.connectionRelationObject = new ArrayList<ConnectionRelation>();
		resolution = Toolkit.getDefaultToolkit().getScreenResolution();
	}

	/**
	 * Copies the bounds, text and type but not the connections, so the copy starts with no
	 * attached lines. Its id comes from the field initialiser, not from the source shape.
	 */
	public AbstractEllipseShape(AbstractEllipseShape shape) {
		this.ellipse = new Ellipse2D.Double(shape.ellipse.x, shape.ellipse.y,
				shape.ellipse.width, shape.ellipse.height);
		this.selected = true;
		text = shape.text;
		shape_type = shape.getShape_type();
		connectionRelationObject = new ArrayList<ConnectionRelation>();
	}

	@Override
	public void draw(Graphics2D g, boolean showCtrlPoint) {
		// Snapping line ends before painting keeps connected lines in step with any move or resize
		// since the last repaint.
		changeControlPoint();
		if (this.selected) {
			g.setColor(IShappeColor.DEFAULT_SELECTED_STATE_COLOR);
			g.fill(this.ellipse);
		} else {
			g.setColor(IShappeColor.DEFAULT_STATE_COLOR);
			g.fill(this.ellipse);
		}
		g.setColor(IShappeColor.DEFAULT_COLOR);
		g.setStroke(DEFAULT_STROKE);
		g.draw(this.ellipse);
		g.setColor(IShappeColor.DEFAULT_CTRL_COLOR);
		if (showCtrlPoint) {
			Rectangle up = getUp();
			Rectangle down = getDown();
			Rectangle left = getLeft();
			Rectangle right = getRight();
			g.draw(up);
			g.draw(down);
			g.draw(left);
			g.draw(right);
			g.fill(getUp());
			g.fill(getDown());
			g.fill(left);
			g.fill(right);
			g.setColor(IShappeColor.DEFAULT_COLOR);
		}
	}

	// moves the ends of all connected lines onto their control points
	protected void changeControlPoint() {
		for (ConnectionRelation cr : connectionRelationObject) {
			// The cast throws if a relation holds a shape that is not an AbstractLineShape.
			changeLinePoint(cr.getLinePointId(),
					(AbstractLineShape) cr.getShape(), cr.getCtrlId());
		}
	}

	@Override
	public void processCursorEvent(Point point, int ctrlId) {
		int x = point.x;
		int y = point.y;
		switch (ctrlId) {
		// Id 0 means no handle was hit, so the ellipse is centred on the point. The clamp keeps
		// its left and top edges at 0 or above: with width 50 and point x 10, x becomes 25 and
		// ellipse.x becomes 0.
		case 0:
			x = (int) Math.max(ellipse.width / 2, x);
			y = (int) Math.max(ellipse.height / 2, y);
			ellipse.x = x - ellipse.getWidth() / 2;
			ellipse.y = y - ellipse.getHeight() / 2;
			break;
		// Top handle: the bottom edge stays fixed. Both branches give the same height, height +
		// (ellipse.y - y); for example y 100, height 50, dragged to 90 gives height 60 at y 90.
		case 2: {
			// keep a minimum height of 20 pixels
			if (y > ellipse.y + ellipse.height - 20) {
				break;
			}
			if (y < ellipse.y) {
				ellipse.height = ellipse.y - y + ellipse.height;
			} else {
				ellipse.height = ellipse.height - y + ellipse.y;
			}
			ellipse.y = y;
			break;
		}
		// Bottom handle: the top edge stays fixed and the drag is ignored unless the height would
		// stay above 20.
		case 3:
			if (y <= ellipse.y + 20) {
				break;
			}
			ellipse.height = y - ellipse.y;
			break;
		// Left handle: the right edge stays fixed, with the same 20-pixel minimum as the top
		// handle. Ids other than 0 and 2 to 5 change nothing.
		case 4:
			if (x > ellipse.x + ellipse.width - 20) {
				break;
			}
			if (x > ellipse.x) {
				ellipse.width = ellipse.width - (x - ellipse.x);
				ellipse.x = x;
			} else {
				ellipse.width = ellipse.width + (ellipse.x - x);
				ellipse.x = x;
			}

			break;
		case 5:
			if (x < ellipse.x + 20) {
				break;
			}
			ellipse.width = x - ellipse.x;
			break;
		}
	}

	@Override
	public void processCursorEvent(Point point, Point p) {
		// Shifts the ellipse by the offset from p to point, keeping its size.
		ellipse.x = ellipse.x + point.x - p.x;
		ellipse.y = ellipse.y + point.y - p.y;
	}

	@Override
	public void processKeyEvent(KeyEvent e, int type) {
		// Each of the four key codes nudges the ellipse 5 pixels, with 38 and 40 changing y and 37
		// and 39 changing x. Other keys and the type argument are ignored.
		if (38 == e.getKeyCode()) {
			ellipse.y = ellipse.y - 5;
		} else if (40 == e.getKeyCode()) {
			ellipse.y = ellipse.y + 5;
		} else if (37 == e.getKeyCode()) {
			ellipse.x = ellipse.x - 5;
		} else if (39 == e.getKeyCode()) {
			ellipse.x = ellipse.x + 5;
		}
	}

	@Override
	public boolean contains(Rectangle r) {
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();
		// Only the top-left corner of each handle square is tested. The result is true only when
		// all four lie inside r.
		if (!r.contains(new Point2D.Double((int) up.x, (int) up.y))) {
			return false;
		} else if (!r.contains(new Point2D.Double((int) down.x, (int) down.y))) {
			return false;
		} else if (!r.contains(new Point2D.Double((int) left.x, (int) left.y))) {
			return false;
		} else if (!r
				.contains(new Point2D.Double((int) right.x, (int) right.y))) {
			return false;
		}
		return true;
	}

	@Override
	public int getCtrlPointId(Point p) {
		Rectangle left = getLeft();
		Rectangle right = getRight();
		// Checked right, bottom, top, left; on a small ellipse where squares overlap, the first
		// match wins.
		if (right.contains(p)) {
			return 5;
		} else if (getDown().contains(p)) {
			return 3;
		} else if (getUp().contains(p)) {
			return 2;
		} else if (left.contains(p)) {
			return 4;
		}
		return 0;
	}

	// oval path
	@Override
	public boolean contains(Point p) {
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();
		// The handle squares reach 4 pixels outside the bounding box, so points just outside the
		// ellipse still count as hits.
		if (ellipse.contains(p)) {
			return true;
		} else if (up.contains(p)) {
			return true;
		} else if (down.contains(p)) {
			return true;
		} else if (left.contains(p))
			return true;
		else if (right.contains(p)) {
			return true;
		}
		return false;
	}

	@Override
	public IShape contains(MouseEvent e) {
		Point2D.Double p = new Point2D.Double(e.getX(), e.getY());
		Rectangle left = getLeft();
		Rectangle right = getRight();
		// A hit on any attached shape returns null, so the click goes to the line rather than to
		// this ellipse.
		for (ConnectionRelation cr : connectionRelationObject) {
			if (cr.getShape().contains(e) != null) {
				return null;
			}
		}
		if (ellipse.contains(p)) {
			return this;
		} else if (getUp().contains(p)) {
			return this;
		} else if (getDown().contains(p)) {
			return this;
		} else if (left.contains(p)) {
			return this;
		} else if (right.contains(p)) {
			return this;
		}
		return null;
	}

	@Override
	public boolean addConnectLine(IShape shape) {
		AbstractLineShape ls = (AbstractLineShape) shape;
		// The same line is never attached twice; a repeat returns false.
		if (connectionRelationObject != null
				&& connectionRelationObject.size() > 0) {
			for (ConnectionRelation relation : connectionRelationObject) {
				if (relation != null && relation.getShape().equals(shape)) {
					return false;
				}
			}
		}
		boolean start = true, end = true;
		// The line's relation array marks taken ends: slot 0 for the start, any later slot for the
		// end. The cast fails if that object is not an array.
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
		// Only the first free end that lies on this ellipse is attached, the start before the end.
		// The method still returns true when neither end attaches.
		if (this.contains(new Point(fx, fy)) && start) {
			int ctrlPoint = getCtrlPoint(fx, fy);
			changeLinePoint(0, ls, ctrlPoint);
			ls.addConnectShape(this, 0);
			connectionRelationObject.add(new ConnectionRelation(ctrlPoint, 0,
					ls));
		} else if (this.contains(new Point(sx, sy)) && end) {
			int ctrlPoint = getCtrlPoint(sx, sy);
			changeLinePoint(1, ls, ctrlPoint);
			ls.addConnectShape(this, 1);
			connectionRelationObject.add(new ConnectionRelation(ctrlPoint, 1,
					ls));
		}

		return true;
	}

	protected void changeLinePoint(int ctrlidFirst, AbstractLineShape ls,
			int ctrlPoint) {
		double x = 0.0d, y = 0.0d;
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();
		switch (ctrlPoint) {
		case 1:
			// Adding 4, half the square size, gives the handle's centre. An id outside 1 to 4,
			// such as -1 from getCtrlPoint, returns before the line is touched.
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
		// 0 moves the line's start (x1, y1), 1 moves its end (x2, y2).
		switch (ctrlidFirst) {
		case 0:
			ls.mline.x1 = x;
			ls.mline.y1 = y;
			break;
		case 1:
			ls.mline.x2 = x;
			ls.mline.y2 = y;
			break;
		default:
			break;
		}
	}

	protected int getCtrlPoint(int fx, int fy) {
		Rectangle up = getUp();
		Rectangle down = getDown();
		Rectangle left = getLeft();
		Rectangle right = getRight();
		int x = (int) this.ellipse.x;
		int y = (int) this.ellipse.y;
		int w = (int) this.ellipse.width;
		int h = (int) this.ellipse.height;
		Point a = new Point(x, y);
		Point b = new Point(x, y + h);
		Point c = new Point(x + w, y + h);
		Point d = new Point(x + w, y);
		// The diagonals split the bounding box into four triangles that meet at its centre p. For
		// a box at 0,0 sized 100 by 50, p is (50,25), and a point at (50,5) falls in the top
		// triangle and gives 1.
		Point p = new Point((a.x + c.x) / 2, (a.y + c.y) / 2);
		Polygon pol = null;
		Point line_point = new Point(fx, fy);
		pol = new Polygon();
		pol.addPoint(d.x, d.y);
		pol.addPoint(a.x, a.y);
		pol.addPoint(p.x, p.y);
		// The handle square is also accepted, so points just outside the box still map to a side.
		// Top is tested first, then bottom, left and right.
		if (pol.contains(line_point) || up.contains(line_point)) {
			return 1;
		}
		pol = new Polygon();
		pol.addPoint(b.x, b.y);
		pol.addPoint(c.x, c.y);
		pol.addPoint(p.x, p.y);
		if (pol.contains(line_point) || down.contains(line_point)) {
			return 2;
		}
		pol = new Polygon();
		pol.addPoint(a.x, a.y);
		pol.addPoint(b.x, b.y);
		pol.addPoint(p.x, p.y);
		if (pol.contains(line_point) || left.contains(line_point)) {
			return 3;
		}
		pol = new Polygon();
		pol.addPoint(c.x, c.y);
		pol.addPoint(d.x, d.y);
		pol.addPoint(p.x, p.y);
		if (pol.contains(line_point) || right.contains(line_point)) {
			return 4;
		} else {
			return -1;
		}
	}

	@Override
	public boolean removeConnectLine(IShape shape) {
		for (ConnectionRelation cr : connectionRelationObject) {
			if (cr.getShape().equals(shape)) {
				connectionRelationObject.remove(cr);
				// Breaking right after the removal avoids a ConcurrentModificationException from
				// the for-each iterator. Only the first matching relation is removed, and the
				// line's own record is left unchanged.
				break;
			}
		}
		return true;
	}

	@Override
	public void setSelected(boolean bool) {
		this.selected = bool;
	}

	@Override
	public void setShape_id(long id) {
		this.shape_id = id;
	}

	@Override
	public void setShape_type(int type) {
		this.shape_type = type;
	}

	@Override
	public long getShape_id() {
		return this.shape_id;
	}

	@Override
	public int getShape_type() {
		return this.shape_type;
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public Object getConnectionRelationObject() {
		// Returns the live list itself, so changes made by callers alter this shape's connections.
		return this.connectionRelationObject;
	}

	@Override
	public boolean removeShape(int pos) {
		// Always returns false without changing any state; the same holds for addConnectShape.
		return false;
	}

	@Override
	public boolean addConnectShape(IShape shape, int pos) {
		return false;
	}

	public Ellipse2D.Double getEllipse() {
		// Returns the stored object itself, so changes to it move or resize this shape directly.
		return ellipse;
	}

	public Rectangle getUp() {
		// Centres an 8 by 8 square on the top midpoint, truncated to int: for x 10 and width 50
		// the square's x is 31. The other three work the same way.
		int x = (int) (ellipse.x + ellipse.width / 2 - 4);
		int y = (int) (ellipse.y - 4);
		return new Rectangle(x, y, 8, 8);
	}

	public Rectangle getDown() {
		int x = (int) (ellipse.x + ellipse.width / 2 - 4);
		int y = (int) (ellipse.y + ellipse.height - 4);
		return new Rectangle(x, y, 8, 8);
	}

	public Rectangle getLeft() {
		int x = (int) (ellipse.x - 4);
		int y = (int) (ellipse.y + ellipse.height / 2 - 4);
		return new Rectangle(x, y, 8, 8);
	}

	public Rectangle getRight() {
		int x = (int) (ellipse.x + ellipse.width - 4);
		int y = (int) (ellipse.y + ellipse.height / 2 - 4);
		return new Rectangle(x, y, 8, 8);
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public boolean removeAllConnectionRelation() {
		// Replaces the list rather than clearing it, so lists handed out earlier keep the old
		// relations. The following snap loop then has nothing to do.
		this.connectionRelationObject = new ArrayList<ConnectionRelation>();
		changeControlPoint();
		return true;
	}

	/**
	 * Besides the top and bottom midpoints, 3 and 4 give the left and right midpoints, 5 and 6 the
	 * top corners, 7 and 8 the bottom corners, and 9 the centre.
	 */
	@Override
	public Point2D getMaxNumberByType(int i) {
		double x = 0.0;
		double y = 0.0;
		// Each i selects an anchor on the bounding box. 1 gives the top midpoint, 2 the bottom. Centre
		// example: x = 10, width 50 gives 35.
		if (i == 9) {
			// 总的中心点
			x = (2.0 * ellipse.x + ellipse.width) / 2;
			y = (2.0 * ellipse.y + ellipse.height) / 2;
			return new Point2D.Double(x, y);
		} else if (i == 7) {
			// 左下角
			x = ellipse.x;
			y = ellipse.y + ellipse.height;
			return new Point2D.Double(x, y);
		} else if (i == 2) {
			// 向下
			x = ellipse.x + ellipse.width / 2;
			y = ellipse.y + ellipse.height;
			return new Point2D.Double(x, y);
		} else if (i == 8) {
			// 右下角
			x = ellipse.x + ellipse.width;
			y = ellipse.y + ellipse.height;
			return new Point2D.Double(x, y);
		} else if (i == 3) {
			// 向左
			x = ellipse.x;
			y = ellipse.y + ellipse.height / 2;
			return new Point2D.Double(x, y);
		} else if (i == 4) {
			// 向右
			x = ellipse.x + ellipse.width;
			y = ellipse.y + ellipse.height / 2;
			return new Point2D.Double(x, y);
		} else if (i == 5) {
			// 左上角
			x = ellipse.x;
			y = ellipse.y;
			return new Point2D.Double(x, y);
		} else if (i == 1) {
			// 向上
			x = ellipse.x + ellipse.width / 2;
			y = ellipse.y;
			return new Point2D.Double(x, y);
		} else if (i == 6) {
			// 右上角
			x = ellipse.x + ellipse.width;
			y = ellipse.y;
			return new Point2D.Double(x, y);
		}

		// Any other i returns the origin (0,0).
		return new Point2D.Double();

	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public int getResolution() {
		return resolution;
	}

	public void setEllipse(Ellipse2D.Double ellipse) {
		// Keeps the passed object itself rather than a copy, so later changes to it move this
		// shape and its handles.
		this.ellipse = ellipse;
	}
}
