/*
 * Gives IShape a do-nothing base: queries return false, null or 0, and setters and event handlers
 * ignore their input, so a subclass overrides only what it needs. isSelected is the one default
 * that reports true.
 */
package com.printer.model.abstr;

import com.printer.model.IShape;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * 抽象形状类
 */
public abstract class AbstractShape implements IShape {
	private static final long serialVersionUID = 1L;

	// 添加线条关联
	public boolean addConnectLine(IShape objectShape) {
		return false;
	}

	// 添加关联对象
	public boolean addConnectShape(IShape objects, int position) {

		return false;
	}

	// 绘制图形
	public void draw(Graphics2D graphics2D, boolean editMode) {

	}

	// 判断是否在当前的形状之内
	public IShape contains(MouseEvent mouseEvent) {
		// Null signals that the event missed this shape, matching what
		// AbstractRectangleShape.contains(MouseEvent) returns for a miss.
		return null;
	}

	// 判断当前形状是否在框选的内部
	public boolean contains(Rectangle rectangle) {
		return false;
	}

	public boolean contains(Point event) {

		return false;

	}

	// 获得所有联动的关联对象
	public Object getConnectionRelationObject() {
		return null;
	}

	// 获取当前图形的状态
	public boolean isSelected() {
		// Always true, so a subclass that does not override this is treated as selected.
		return true;
	}

	// 处理cursor事件
	public void processCursorEvent(Point pointop, int id) {

	}

	// 处理cursor事件
	public void processCursorEvent(Point pointop, Point pointend) {

	}

	// 设置当前图形的id
	public void setShape_id(long shape_id) {

	}

	// 设置图形的类型
	public void setShape_type(int shape_type) {

	}

	public long getShape_id() {

		return 0;
	}

	public int getShape_type() {
		return 0;
	}

	public String getText() {
		return null;
	}

	// 获得控制点击id
	public int getCtrlPointId(Point event) {
		return 0;
	}

	// 处理键盘事件
	public void processKeyEvent(KeyEvent event, int id) {
	}

	// 删除线条关联
	public boolean removeConnectLine(IShape objectShape) {
		return false;
	}

	// 删除当前图形的关联点
	public boolean removeShape(int position) {
		return false;
	}

	// 设置当前图形选中状态
	public void setSelected(boolean selected) {

	}

	// 设置当前的名称
	public void setText(String text) {

	}

}
