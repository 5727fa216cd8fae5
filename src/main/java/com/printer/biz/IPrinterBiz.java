package com.printer.biz;

import com.printer.gui.DrawPanel;
import com.printer.model.IShape;

import java.io.File;
import java.util.List;

import ixvavex.tcder.bean.image.TCDImageBean;

/**
 * 打印业务接口.
 */
public interface IPrinterBiz {
    /**
     * 是否打开visio进行解析visio文件.
     */
    public static final boolean OPEN_VISIO = true;

    /**
     * 是保存实例.
     */
    public static final boolean IS_SAVED = true;

    /**
     * 导出为自定义的xml文档.
     * 
     * @param xml
     *            xml文件.
     * @param panel
     *            工作区.
     * @return boolean.
     */
    boolean exportVKDShapesToXML(File xml, DrawPanel panel);

    /**
     * 能够保存的一般的图片格式(jpg,png,gif).
     * 
     * @param image
     *            保存文件.
     * @param panel
     *            工作区.
     * @return boolean.
     */
    boolean exportOtherShapesImage(File image, DrawPanel panel);

    /**
     * 加载自定的xml文档.
     * 
     * @param xml
     *            xml文件.
     * @return List<IShape> 图形列表.
     */
    List<IShape> loadVKDShapesImage(File xml);

    /**
     * 根据图形列表生成TCDImageBean.
     * 
     * @param list
     *            图形列表.
     * @param name
     *            图片名称.
     * @param vsdFile
     *            VSD文件.
     * 
     * @param format
     *            图片格式.
     * @return TCDImageBean.
     */
    TCDImageBean getTCDImageBeanByIShaps(List<IShape> list, String name,
            File vsdFile, String format);

    /**
     * 分析VISIO文档.
     * 
     * @param vsdFile
     *            VISIO文档.
     * @return List<IShape> 图形列表.
     */
    List<IShape> analyseVisioFile(File vsdFile);

    /**
     * 建立流程图复杂对象.
     * 
     * @param connectShape
     *            Connector文件
     * @return List<IShape> 复杂图形.
     */
    List<IShape> getIShapeListByInitConnectRelation(File connectShape);

    /**
     * 导出Visio图形为图片.
     * 
     * @param list
     *            图形列表
     * @param picPath
     *            保存图片的路径
     * @return boolean.
     */
    boolean exportVisioShapesImage(List<IShape> list, File picPath);

    /**
     * 判断是否有重复图形名称.
     * 
     * @param list
     *            图形列表
     * @return boolean.
     */
    boolean isNameAllow(List<IShape> list);
}
