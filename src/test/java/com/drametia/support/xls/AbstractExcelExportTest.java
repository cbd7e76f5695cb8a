/*
 * Checks AbstractExcelExport through a subclass over maps, which supplies the sheet name and reads
 * each column's value by field name. The export writes a header row of field names and then one
 * row per item into an .xls file, which the helper reads back with HSSFWorkbook so the cells can
 * be checked, including empty input and an unwritable path.
 */
package com.drametia.support.xls;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractExcelExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The field names passed to super serve both as column headers and as the keys getFieldValue
     * looks up.
     */
    static class MapExport extends AbstractExcelExport<Map<String, Object>> {
        MapExport(List<Map<String, Object>> items) {
            super(items, new String[] { "name", "price" });
        }

        @Override
        protected String getSheelName() {
            return "价格";
        }

        @Override
        protected Object getFieldValue(Map<String, Object> item, String field) {
            return item.get(field);
        }
    }

    private static Map<String, Object> item(String name, Double price) {
        Map<String, Object> m = new HashMap<>();
        m.put("name", name);
        m.put("price", price);
        return m;
    }

    /**
     * Exports to a fresh temporary file, asserts success and returns the first sheet of the
     * re-read workbook.
     */
    private HSSFSheet export(List<Map<String, Object>> items) throws Exception {
        File file = tmp.newFile();
        assertTrue(new MapExport(items).export(file.getPath()));
        try (FileInputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    @Test
    public void exportsHeaderAndValues() throws Exception {
        HSSFSheet sheet = export(Arrays.asList(item("苹果", 2.5), item("pear", null)));
        assertEquals("价格", sheet.getSheetName());
        assertEquals("name", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("price", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals("苹果", sheet.getRow(1).getCell(0).getStringCellValue());
        // A Double becomes a numeric cell, and a null value becomes an empty string cell.
        assertEquals(2.5, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
        assertEquals("", sheet.getRow(2).getCell(1).getStringCellValue());
        assertEquals(2, sheet.getLastRowNum());
    }

    @Test
    public void emptyItemsGiveOneEmptyRow() throws Exception {
        // With no items, row 0 exists but holds no cells, so no header is written.
        HSSFSheet sheet = export(Collections.emptyList());
        assertEquals(0, sheet.getLastRowNum());
        assertEquals(-1, sheet.getRow(0).getLastCellNum());
        // A missing parent directory makes export return false rather than throw.
        assertFalse(new MapExport(Collections.emptyList()).export(new File(tmp.getRoot(), "no/such/dir.xls").getPath()));
    }
}
