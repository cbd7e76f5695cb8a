/*
 * Builds a single-sheet .xls workbook with Apache POI HSSF from a list of items. The constructor
 * writes row 0 as a bordered header row. export then writes one bordered row per item, asking the
 * subclass for each cell's value by item and header text, and saves the workbook to a file.
 * Subclasses supply getFieldValue and may override getColumnWidth and getSheelName.
 */
package com.drametia.support.xls;

import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.IOUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * @ClassName: AbstractExcelExport
 * @Description: Excel导出
 */
public abstract class AbstractExcelExport<T> {
    private List<T> exportItems;
    private HSSFWorkbook wb;
    private HSSFSheet sheet;
    private int rowIndex;
    private HSSFCellStyle borderStyle;
    private String[] headers;

    /**
     * getSheelName and getColumnWidth are called from here, before subclass constructors run, so
     * overrides must not rely on subclass instance fields.
     */
    public AbstractExcelExport(List<T> exportItems, String[] headers) {
        this.exportItems = exportItems;
        this.headers = headers;
        wb = new HSSFWorkbook();
        if (wb != null) {
            rowIndex = 0;
            initBookSheet();
        }
    }

    /**
     * A negative return keeps the default width. Other values go to setColumnWidth, which measures
     * in 1/256ths of a character width.
     */
    protected int getColumnWidth(String header) {
        return -1;
    }

    protected String getSheelName() {
        return null;
    }

    private void initBookSheet() {
        // thin border on all sides
        borderStyle = wb.createCellStyle();
        borderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        borderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        borderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        borderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);

        String name = getSheelName();
        sheet = name == null ? wb.createSheet() : wb.createSheet(name);

        HSSFRow row = sheet.createRow(rowIndex++);
        // With no items, the header row is created but left without cells.
        if (row == null || CollectionUtil.isEmpty(exportItems)) {
            return;
        }

        int col = 0;
        for (String header : this.headers) {
            HSSFCell cell = row.createCell(col++);
            cell.setCellValue(header);
            cell.setCellStyle(borderStyle);

            int columnWidth = getColumnWidth(header);
            if (columnWidth >= 0) {
                // col was already incremented, so col - 1 is this header's column.
                sheet.setColumnWidth(col - 1, columnWidth);
            }
        }
    }

    /**
     * Rows continue from rowIndex, so calling export twice appends a second copy of the items
     * below the first.
     */
    public boolean export(String fileName) {
        exportRows();
        return saveExcelFile(fileName);
    }

    private boolean saveExcelFile(String fileName) {
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(fileName);
            wb.write(fileOut);
        } catch (FileNotFoundException e) {
            // I/O failures show only as a false return, and the stream is closed either way.
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.close(fileOut);
        }
        return true;
    }

    private void exportRows() {
        if (CollectionUtil.isEmpty(exportItems)) {
            return;
        }

        for (T t : exportItems) {
            HSSFRow row = sheet.createRow(rowIndex++);
            int col = 0;

            for (col = 0; col < headers.length; col++) {
                exportItem(t, row, col);
            }
        }
    }

    private void exportItem(T t, HSSFRow row, int col) {
        // The header text serves as the field key. Only null, String and Double values fill the
        // cell; any other type leaves a styled, blank cell.
        Object value = getFieldValue(t, headers[col]);
        HSSFCell cell = row.createCell(col);
        cell.setCellStyle(borderStyle);
        if (value == null) {
            cell.setCellValue("");
        } else if (value instanceof String) {
            cell.setCellValue((String) value);
        } else if (value instanceof Double) {
            cell.setCellValue(((Double) value).doubleValue());
        }
    }

    protected abstract Object getFieldValue(T t, String field);
}
