/*
 * Turns a waybill's field map into a rendered bill image, and writes or rescales such images as
 * JPEG. Each draw method first sets payment and cargo flags in the caller's map. It then renames
 * keys through exchangeValueMap and, for some layouts, masks addressee data. Next it picks an XML
 * print configuration by report type and destination code, and hands the map to the print handler
 * from PrintManager. The map is changed in place: renamed source keys are removed, so a second
 * draw on the same map would overwrite the renamed entries with null. The JPEG helpers are
 * independent of drawing and report failure through a boolean or null result instead of throwing.
 */
package com.sf.module.ewaybill.print;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

public class BillDrawUtil {
    /**
     * Destination codes that select printCfg_inner_global.xml instead of printCfg_inner.xml; DC_HG
     * and DC_XJP also trigger the cargoType checkbox flags.
     */
    public static final String DC_XG = "852";
    public static final String DC_OM = "853";
    public static final String DC_TW = "886";
    public static final String DC_HG = "ICN";
    public static final String DC_XJP = "SIN";

    /**
     * Pairs of incoming key and layout key; exchangeValueMap moves each value from the first name
     * to the second, and pairs whose two names are equal, such as cust_code, are left untouched.
     */
    private static final String[][] INNER_PARAMS = {
        {"waybillNo", "waybill_no"},
        {"cust_code", "cust_code"},
        {"consignorCompName", "consignor_comp_name"},
        {"consignorContName", "consignor_cont_name"},
        {"consignorAddr", "consignerAddress"},
        {"consignorPhone", "consigner_phone"},
        {"addresseeCompName", "addressee_comp_name"},
        {"addresseeContName", "addressee_cont_name"},
        {"addresseeAddr", "addressee_addr"},
        {"addresseePhone", "addressee_phone"},
        {"cons_name", "cons_name"},
        {"sourceZoneCode", "source_zone_city"},
        {"destZoneCode", "dest_zone_city"},
        {"customerAcctCode", "customerAcctCode"},
        {"billing_weight", "billing_weight"},
        {"waybillRemk", "waybillRemk"},
        {"emp_code", "emp_code"},
        };


    /**
     * Renames entries in place and returns the same map. For each pair with distinct non-null
     * names, the old key is removed and its value stored under the new key. The new key is
     * therefore written even when the old one was absent, holding null. Only the waybill number is
     * reformatted, through CommonUtil, on the way.
     */
    private static Map<String, Object> exchangeValueMap(String[][] params,
    Map<String, Object> valueMap) {
        for (String[] param : params) {
            if ((param[0] != null) && (param[1] != null)) {
                if (!param[0].equals(param[1])) {
                    Object obj = valueMap.remove(param[0]);

                    if (param[0].equals("waybillNo")) {
                        obj = CommonUtil.waybillNoFormatForPrint(String.valueOf(
                                    obj));
                    }

                    valueMap.put(param[1], obj);
                }
            }
        }

        return valueMap;
    }


    /**
     * When the DSHK flag is true, hides the addressee's company, contact and phone, and keeps all
     * but the last three characters of the address: "Road 12" becomes "Road***", while an address
     * shorter than three characters becomes "***". It reads the renamed addressee_* keys, so it
     * only has effect after exchangeValueMap. DSHK must hold a Boolean when present, or the cast
     * fails.
     */
    public static void maskValueMap(Map<String, Object> valueMap) {
        if (valueMap.containsKey("DSHK")
                && ((Boolean) valueMap.get("DSHK")).booleanValue()) {
            valueMap.put("addressee_comp_name", "******");
            valueMap.put("addressee_cont_name", "***");
            valueMap.put("addressee_phone", "*********");

            String addr = (String) valueMap.get("addressee_addr");
            valueMap.put("addressee_addr", addr.length() < 3 ? "***" : addr
                                                                       .substring(
                                                                           0,
                                                                           addr
                                                                           .length() -
                                                                           3) +
                         "***");
        }
    }

    /**
     * Builds the combined text fields EXT_SHIPPER_INFO, EXT_ADDRESSEE_INFO, EXT_PAY_INFO and
     * EXT_SRV_INFO from the renamed keys, so it expects a map already passed through
     * exchangeValueMap; each part is turned into text by CommonUtil.toString before joining.
     */
    public static void combineValueMap(Map<String, Object> valueMap) {
        // The flags become display labels: only a value whose string form is "1" yields the label;
        // anything else, including absence, yields an empty string.
        valueMap.put("selfSend",
                (valueMap.containsKey("selfSend")) &&
                String.valueOf(valueMap.get("selfSend")).equals("1") ? "自寄" : "");
        valueMap.put("selfPickup",
                (valueMap.containsKey("selfPickup")) &&
                String.valueOf(valueMap.get("selfPickup")).equals("1") ? "自取" : "");

        // Address on the first line, then contact and phone separated by four spaces; the
        // addressee text below follows the same shape.
        String shipperInfo = CommonUtil.toString(valueMap.get("consignerAddress"));
        shipperInfo += "\n";
        shipperInfo += CommonUtil.toString(valueMap.get("consignor_cont_name"));
        shipperInfo += "    ";
        shipperInfo += CommonUtil.toString(valueMap.get("consigner_phone"));
        valueMap.put("EXT_SHIPPER_INFO", shipperInfo);

        String addresseeInfo = CommonUtil.toString(valueMap.get("addressee_addr"));
        addresseeInfo += "\n";
        addresseeInfo += CommonUtil.toString(valueMap.get("addressee_cont_name"));
        addresseeInfo += "    ";
        addresseeInfo += CommonUtil.toString(valueMap.get("addressee_phone"));
        valueMap.put("EXT_ADDRESSEE_INFO", addresseeInfo);

        String payInfo = "";
        // Each payment flag counts only when present and true; several true flags are concatenated
        // in the order shipper, consignee, third party.
        boolean b = valueMap.containsKey("PMT_SHIPPER") ? ((Boolean) valueMap
                .get("PMT_SHIPPER")).booleanValue() : false;

        if (b) {
            payInfo += "寄付";
        }

        b = valueMap.containsKey("PMT_CONSIGNEE") ? ((Boolean) valueMap.get(
                    "PMT_CONSIGNEE")).booleanValue() : false;

        if (b) {
            payInfo += "到付";
        }

        b = valueMap.containsKey("PMT_3THPARTY") ? ((Boolean) valueMap.get(
                    "PMT_3THPARTY")).booleanValue() : false;

        if (b) {
            payInfo += "第三方付";
        }

        valueMap.put("EXT_PAY_INFO", payInfo);

        String srvInfo = "";

        // A true DSHK flag adds one line holding DSHK.serviceValue2 after the collection label and
        // DSHK.serviceValue1 after the card-number label.
        if (valueMap.containsKey("DSHK") &&
                ((Boolean) valueMap.get("DSHK")).booleanValue()) {
            srvInfo += "代收货款:";
            srvInfo += CommonUtil.toString(valueMap.get("DSHK.serviceValue2"));
            srvInfo += "    卡号:";
            srvInfo += CommonUtil.toString(valueMap.get("DSHK.serviceValue1"));
            srvInfo += "\n";
        }

        if (valueMap.containsKey("BJ") && ((Boolean) valueMap.get("BJ")).booleanValue()) {
            srvInfo += "声明价值:";
            srvInfo += CommonUtil.toString(valueMap.get("BJ.serviceValue1"));
            srvInfo += "      保价费用:";
        }

        valueMap.put("EXT_SRV_INFO", srvInfo);
    }


    /**
     * Draws with report type 0, which chooses the domestic or global layout by destination instead
     * of the simple layout.
     */
    public static BufferedImage drawWaybillImage(
        Map<String, Object> valueMap) {
        return drawWaybillImage(valueMap, 0);
    }

    /**
     * Returns the rendered image, or null if printing throws. The order matters: flags are set
     * first, then keys are renamed, then masked. Only after that is dest_zone_city read to choose
     * the layout, since that key exists only after renaming.
     */
    public static BufferedImage drawWaybillImage(
        Map<String, Object> valueMap, int reportType) {
        // Payment code "1" marks the shipper as payer; any other value, including a missing one,
        // marks the consignee.
        if ((valueMap.get("paymentTypeCode") != null) &&
                "1".equals(String.valueOf(valueMap.get("paymentTypeCode")))) {
            valueMap.put("PMT_SHIPPER", Boolean.valueOf(true));
        } else {
            valueMap.put("PMT_CONSIGNEE", Boolean.valueOf(true));
        }

        if ((valueMap.get("sourceZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("sourceZoneCode")))) {
            valueMap.put("source_zone_city", valueMap.get("sourceZoneCode"));
        }

        if ((valueMap.get("destZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("destZoneCode")))) {
            valueMap.put("dest_zone_city", valueMap.get("sourceZoneCode"));
        }

        // Renaming must precede masking and the layout choice, because both read the layout key
        // names.
        valueMap = exchangeValueMap(INNER_PARAMS, valueMap);
        maskValueMap(valueMap);

        //打印配置项
        URL printCfg = null;

        // Report type 5 uses the simple outer layout and keeps that configuration's own canvas
        // height.
        if (reportType == 5) {
            printCfg = ResourceUtils.getConfigURL(
                    "printCfg_outer_Simple_2.xml");
        } else {
            String distCode = (valueMap.get("dest_zone_city") == null) ? ""
                                                                       : valueMap
                        .get("dest_zone_city").toString();

            // Any destination outside the five DC_ codes, including a missing one read as an empty
            // string, uses the domestic layout.
            if (!(DC_XG.equals(distCode)) && !(DC_OM.equals(distCode)) &&
                    !(DC_TW.equals(distCode)) && !(DC_HG.equals(distCode)) &&
                    !(DC_XJP.equals(distCode))) {
                printCfg = ResourceUtils.getConfigURL(
                        "printCfg_inner.xml");
            } else {
                // For DC_HG and DC_XJP, cargo type C1 or C201 sets one checkbox flag; other cargo
                // types set neither.
                if (DC_HG.equals(distCode) || DC_XJP.equals(distCode)) {
                    String shipmentType = (String) valueMap.get("cargoType");

                    if ("C1".equals(shipmentType)) //文件
                         {
                        valueMap.put("cargoType_WenJian", Boolean.valueOf(true));
                    } else if ("C201".equals(shipmentType)) //包裹
                     {
                        valueMap.put("cargoType_BaoGuo", Boolean.valueOf(true));
                    }
                }

                printCfg = ResourceUtils.getConfigURL(
                        "printCfg_inner_global.xml");
            }
        }

        BufferedImage buffImg = null;

        IPrintHandel printHandel = PrintManager.getInstance().getPrintHandel(
                printCfg);

        // Non-simple layouts are forced to a 1412 canvas with a 1348 print range, leaving 64
        // pixels of canvas height outside the range.
        if (reportType != 5) {
            printHandel.getPrintConfig().setCanvasHeight(1412);
            printHandel.getPrintConfig().setRangeHeight(1348);
        }

        printHandel.setValueMap(valueMap);

        // Any exception during printing is only logged, and the method then returns null.
        try {
            buffImg = printHandel.print();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffImg;
    }

    /**
     * Same flow as drawWaybillImage with two differences. Payment codes 1, 2 and 3 set the
     * shipper, consignee or third-party flag, and any other code sets none. No masking is applied,
     * so addressee data is printed as given. Report type 5 selects the simple A4 layout.
     */
    public static BufferedImage drawWaybillImageA4(
        Map<String, Object> valueMap, int reportType) {
        if ((valueMap.get("paymentTypeCode") != null) &&
                "1".equals(String.valueOf(valueMap.get("paymentTypeCode")))) {
            valueMap.put("PMT_SHIPPER", Boolean.valueOf(true));
        } else if ((valueMap.get("paymentTypeCode") != null) &&
                "2".equals(String.valueOf(valueMap.get("paymentTypeCode")))) {
            valueMap.put("PMT_CONSIGNEE", Boolean.valueOf(true));
        } else if ((valueMap.get("paymentTypeCode") != null) &&
                "3".equals(String.valueOf(valueMap.get("paymentTypeCode")))) {
            valueMap.put("PMT_3THPARTY", Boolean.valueOf(true));
        }

        if ((valueMap.get("sourceZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("sourceZoneCode")))) {
            valueMap.put("source_zone_city", valueMap.get("sourceZoneCode"));
        }

        if ((valueMap.get("destZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("destZoneCode")))) {
            valueMap.put("dest_zone_city", valueMap.get("sourceZoneCode"));
        }

        valueMap = exchangeValueMap(INNER_PARAMS, valueMap); //交换参数

        //配置项
        URL printCfg = null;

        if (reportType == 5) {
            printCfg = ResourceUtils.getConfigURL(
                    "printCfg_outer_Simple_A4.xml");
        } else {
            String distCode = (valueMap.get("dest_zone_city") == null) ? ""
                                                                       : valueMap
                        .get("dest_zone_city").toString();

            if (!(DC_XG.equals(distCode)) && !(DC_OM.equals(distCode)) &&
                    !(DC_TW.equals(distCode)) && !(DC_HG.equals(distCode)) &&
                    !(DC_XJP.equals(distCode))) {
                printCfg = ResourceUtils.getConfigURL(
                        "printCfg_inner.xml");
            } else {
                if (DC_HG.equals(distCode) || DC_XJP.equals(distCode)) {
                    String shipmentType = (String) valueMap.get("cargoType");

                    if ("C1".equals(shipmentType)) //文件
                         {
                        valueMap.put("cargoType_WenJian", Boolean.valueOf(true));
                    } else if ("C201".equals(shipmentType)) //包裹
                     {
                        valueMap.put("cargoType_BaoGuo", Boolean.valueOf(true));
                    }
                }

                printCfg = ResourceUtils.getConfigURL(
                        "printCfg_inner_global.xml");
            }
        }

        BufferedImage buffImg = null;

        IPrintHandel printHandel = PrintManager.getInstance().getPrintHandel(
                printCfg);

        if (reportType != 5) {
            printHandel.getPrintConfig().setCanvasHeight(1412);
            printHandel.getPrintConfig().setRangeHeight(1348);
        }

        printHandel.setValueMap(valueMap);

        try {
            buffImg = printHandel.print();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffImg;
    }

    /**
     * Same flow as drawWaybillImage, including the shipper-or-consignee payment rule, but without
     * masking; report type 5 selects printCfg_outer_Simple_A4_V2.xml.
     */
    public static BufferedImage drawWaybillImageA5(
        Map<String, Object> valueMap, int reportType) {
        if ((valueMap.get("paymentTypeCode") != null) &&
                "1".equals(String.valueOf(valueMap.get("paymentTypeCode")))) {
            valueMap.put("PMT_SHIPPER", Boolean.valueOf(true));
        } else {
            valueMap.put("PMT_CONSIGNEE", Boolean.valueOf(true));
        }

        if ((valueMap.get("sourceZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("sourceZoneCode")))) {
            valueMap.put("source_zone_city", valueMap.get("sourceZoneCode"));
        }

        if ((valueMap.get("destZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("destZoneCode")))) {
            valueMap.put("dest_zone_city", valueMap.get("sourceZoneCode"));
        }

        valueMap = exchangeValueMap(INNER_PARAMS, valueMap);

        //打印配置项
        URL printCfg = null;

        if (reportType == 5) {
            printCfg = ResourceUtils.getConfigURL(
                    "printCfg_outer_Simple_A4_V2.xml");
        } else {
            String distCode = (valueMap.get("dest_zone_city") == null) ? ""
                                                                       : valueMap
                        .get("dest_zone_city").toString();

            if (!(DC_XG.equals(distCode)) && !(DC_OM.equals(distCode)) &&
                    !(DC_TW.equals(distCode)) && !(DC_HG.equals(distCode)) &&
                    !(DC_XJP.equals(distCode))) {
                printCfg = ResourceUtils.getConfigURL(
                        "printCfg_inner.xml");
            } else {
                if (DC_HG.equals(distCode) || DC_XJP.equals(distCode)) {
                    String shipmentType = (String) valueMap.get("cargoType");

                    if ("C1".equals(shipmentType)) //文件
                         {
                        valueMap.put("cargoType_WenJian", Boolean.valueOf(true));
                    } else if ("C201".equals(shipmentType)) //包裹
                     {
                        valueMap.put("cargoType_BaoGuo", Boolean.valueOf(true));
                    }
                }

                printCfg = ResourceUtils.getConfigURL(
                        "printCfg_inner_global.xml");
            }
        }

        BufferedImage buffImg = null;

        IPrintHandel printHandel = PrintManager.getInstance().getPrintHandel(
                printCfg);

        if (reportType != 5) {
            printHandel.getPrintConfig().setCanvasHeight(1412);
            printHandel.getPrintConfig().setRangeHeight(1348);
        }

        printHandel.setValueMap(valueMap);

        try {
            buffImg = printHandel.print();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffImg;
    }

    /**
     * Draws the English layout with image type 0, which keeps the configuration's own canvas
     * height.
     */
    public static BufferedImage drawWaybillEnImage(
        Map<String, Object> valueMap, String regionCode) {
        return drawWaybillEnImage(valueMap, 0, regionCode);
    }


    /**
     * Uses printCfg_en.xml for every destination. Payment code 1 or 2 sets the shipper or
     * consignee flag, and everything else, including null, sets the third-party flag. Unlike the
     * other draw methods, the 1412/1348 height override applies only when imgType is 1.
     */
    public static BufferedImage drawWaybillEnImage(
        Map<String, Object> valueMap, int imgType, String regionCode) {
        if ((valueMap.get("paymentTypeCode") != null) &&
                "1".equals(String.valueOf(valueMap.get("paymentTypeCode")))) {
            valueMap.put("PMT_SHIPPER", Boolean.valueOf(true));
        } else if ((valueMap.get("paymentTypeCode") != null) &&
                "2".equals(String.valueOf(valueMap.get("paymentTypeCode")))) {
            valueMap.put("PMT_CONSIGNEE", Boolean.valueOf(true));
        } else {
            valueMap.put("PMT_3THPARTY", Boolean.valueOf(true));
        }

        if ((valueMap.get("sourceZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("sourceZoneCode")))) {
            valueMap.put("source_zone_city", valueMap.get("sourceZoneCode"));
        }

        if ((valueMap.get("destZoneCode") != null) &&
                "".equals(String.valueOf(valueMap.get("destZoneCode")))) {
            valueMap.put("dest_zone_city", valueMap.get("sourceZoneCode"));
        }

        // shipmentType is compared with the strings "1" and "2" through equals, so an Integer 1
        // does not match and falls through to the other flag.
        if ((valueMap.get("shipmentType") != null) &&
                "1".equals(valueMap.get("shipmentType"))) {
            valueMap.put("document", Boolean.valueOf(true));
        } else if ((valueMap.get("shipmentType") != null) &&
                "2".equals(valueMap.get("shipmentType"))) {
            valueMap.put("parcel", Boolean.valueOf(true));
        } else {
            valueMap.put("other", Boolean.valueOf(true));
        }

        valueMap = exchangeValueMap(INNER_PARAMS, valueMap);
        maskValueMap(valueMap);

        //打印配置项
        URL printCfg = ResourceUtils.getConfigURL("printCfg_en.xml");

        BufferedImage buffImg = null;

        IPrintHandel printHandel = PrintManager.getInstance().getPrintHandel(
                printCfg);

        if (imgType == 1) {
            printHandel.getPrintConfig().setCanvasHeight(1412);
            printHandel.getPrintConfig().setRangeHeight(1348);
        }

        printHandel.setValueMap(valueMap);

        try {
            buffImg = printHandel.print();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffImg;
    }


    /**
     * Encodes the image as JPEG into the file, creating missing parent directories first. The
     * stream is closed in finally on both paths. False means encoding or opening failed; a failure
     * while closing is only logged and still returns true.
     */
    public static boolean createJPEGFile(File file, BufferedImage buffImg) {
        OutputStream jpgOs = null;

        try {
            File parentFile = file.getParentFile();

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            jpgOs = new FileOutputStream(file);

            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(jpgOs);
            encoder.encode(buffImg);
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        } finally {
            if (jpgOs != null) {
                try {
                    jpgOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }


    /**
     * Same as createJPEGFile, writing to fileSRC, except that a file with no parent directory is
     * accepted without creating one.
     */
    public static boolean createJPEGFile4zip(File fileSRC, File fileDest,
        BufferedImage buffImg) {
        OutputStream jpgOs = null;

        try {
            File parentFile = fileSRC.getParentFile();

            if ((parentFile != null) && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            jpgOs = new FileOutputStream(fileSRC);

            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(jpgOs);
            encoder.encode(buffImg);
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        } finally {
            if (jpgOs != null) {
                try {
                    jpgOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Encodes into a stream owned by the caller and leaves it open, so flushing and closing stay
     * with the caller.
     */
    public static boolean writeJPEGIntoStream(OutputStream jpgOs,
        BufferedImage buffImg) {
        try {
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(jpgOs);
            encoder.encode(buffImg);
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * Rescales the JPEG in place to widthdist by heightdist, without keeping the aspect ratio. The
     * image is fully read before the FileOutputStream is opened, because opening it truncates the
     * file being read.
     */
    public static boolean scaleJPEGImage(File file, int widthdist, int heightdist) {
        OutputStream jpgOs = null;

        try {
            File parentFile = file.getParentFile();

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            Image src = ImageIO.read(file);

            // The smoothly scaled image is drawn onto a fresh RGB canvas, since getScaledInstance
            // returns a plain Image while the encoder takes a BufferedImage.
            BufferedImage tag = new BufferedImage(widthdist, heightdist,
                    BufferedImage.TYPE_INT_RGB);
            tag.getGraphics()
               .drawImage(src.getScaledInstance(widthdist, heightdist,
                    Image.SCALE_SMOOTH), 0, 0, null);

            jpgOs = new FileOutputStream(file);

            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(jpgOs);
            encoder.encode(tag);
        } catch (IOException ex) {
            ex.printStackTrace();

            return false;
        } finally {
            if (jpgOs != null) {
                try {
                    jpgOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Same scaling as scaleJPEGImage but in memory: decodes the bytes held by os, scales them and
     * returns the new JPEG bytes, or null on an IOException. The contents of os are only read.
     */
    public static byte[] readScaleJPEGFromStream(ByteArrayOutputStream os,
        int widthdist, int heightdist) {
        ByteArrayOutputStream jpgOs = null;

        try {
            InputStream is = new ByteArrayInputStream(os.toByteArray());

            Image src = ImageIO.read(is);

            BufferedImage tag = new BufferedImage(widthdist, heightdist,
                    BufferedImage.TYPE_INT_RGB);
            tag.getGraphics()
               .drawImage(src.getScaledInstance(widthdist, heightdist,
                    Image.SCALE_SMOOTH), 0, 0, null);

            jpgOs = new ByteArrayOutputStream();

            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(jpgOs);
            encoder.encode(tag);

            // The bytes are taken before finally closes jpgOs; closing a ByteArrayOutputStream
            // does not affect them.
            return jpgOs.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();

            return null;
        } finally {
            if (jpgOs != null) {
                try {
                    jpgOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the given file.
     */
    public static void deleteJPEGFile(File file) {
        if (file.exists()) {
            // The result of delete is ignored, so a file that cannot be removed goes unreported.
            file.delete();
        }
    }
}
