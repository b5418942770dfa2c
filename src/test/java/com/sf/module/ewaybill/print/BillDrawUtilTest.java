/*
 * End-to-end tests of BillDrawUtil, GenerationWaybillImage and ResourceUtils. They cover page
 * sizes for full (998 by 1412) and half (998 by 706) layouts, the derived keys that drawing writes
 * back into the caller's map, masking of addressee fields for cash on delivery, English waybills,
 * text blocks from combineValueMap, JPEG stream and file helpers, and resource lookups. Drawing
 * mutates the map passed in, which is why results are read back from it. Pixel checks use fixed
 * coordinates of the layouts.
 */
package com.sf.module.ewaybill.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sf.module.ewaybill.util.GenerationWaybillImage;

public class BillDrawUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A fresh mutable map per test, because drawing adds keys to it; destZoneCode "010" is used
	 * for domestic cases, and "ICN" and "LAX" for foreign ones.
	 */
	private static Map<String, Object> waybill(String destZoneCode) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("waybillNo", "755123456789");
		map.put("sourceZoneCode", "755");
		map.put("destZoneCode", destZoneCode);
		map.put("consignorContName", "张三");
		map.put("addresseeCompName", "收件公司");
		map.put("addresseeContName", "李四");
		map.put("addresseeAddr", "AB12345");
		map.put("addresseePhone", "13800000000");
		return map;
	}

	@Test
	public void domesticWaybillHasTwoCopiesOnA4() {
		Map<String, Object> map = waybill("010");
		BufferedImage page = BillDrawUtil.drawWaybillImage(map);
		assertEquals(998, page.getWidth());
		assertEquals(1412, page.getHeight());
		// After drawing, the map holds the consignee payment flag, the number grouped in threes
		// and a copy name.
		assertEquals(Boolean.TRUE, map.get("PMT_CONSIGNEE"));
		assertEquals("755 123 456 789", map.get("waybill_no"));
		assertEquals("收件客户联", map.get("COPY_CN"));
		// 两份的条码：范围左上 (24, 32)，第二份下移 654 + 40
		assertTrue(PrintLayoutTest.dark(page, 44, 70, 344, 70) > 50);
		assertTrue(PrintLayoutTest.dark(page, 44, 764, 344, 764) > 50);
	}

	@Test
	public void globalDestinationTicksCargoType() {
		Map<String, Object> map = waybill("ICN");
		map.put("cargoType", "C1");
		BufferedImage page = BillDrawUtil.drawWaybillImage(map, 0);
		assertEquals(1412, page.getHeight());
		// 文件框 (500, 80) 打勾，包裹框 (600, 80) 不打
		assertEquals(0, page.getRGB(531, 509) & 0xFFFFFF);
		assertEquals(0xFFFFFF, page.getRGB(631, 509) & 0xFFFFFF);
	}

	@Test
	public void reportType5UsesSimpleLayoutSize() {
		// Report type 5 gives half the full page height.
		BufferedImage page = BillDrawUtil.drawWaybillImage(waybill("010"), 5);
		assertEquals(998, page.getWidth());
		assertEquals(706, page.getHeight());
	}

	@Test
	public void cashOnDeliveryMasksAddressee() {
		Map<String, Object> map = waybill("010");
		map.put("DSHK", Boolean.TRUE);
		BillDrawUtil.drawWaybillImage(map);
		// The expected masks are fixed strings, not one star per character: the four-character
		// company name becomes six stars and the eleven-digit phone nine.
		assertEquals("******", map.get("addressee_comp_name"));
		assertEquals("***", map.get("addressee_cont_name"));
		assertEquals("*********", map.get("addressee_phone"));
		assertEquals("AB12***", map.get("addressee_addr"));
	}

	@Test
	public void englishWaybill() {
		Map<String, Object> map = waybill("LAX");
		map.put("shipmentType", "1");
		BufferedImage page = BillDrawUtil.drawWaybillEnImage(map, "US");
		assertEquals(998, page.getWidth());
		assertEquals(706, page.getHeight());
		// The English layout is half height and writes the PMT_3THPARTY and document flags into
		// the map.
		assertEquals(Boolean.TRUE, map.get("PMT_3THPARTY"));
		assertEquals(Boolean.TRUE, map.get("document"));
		// The overload with report type 1 gives the full 1412 height.
		assertEquals(1412, BillDrawUtil.drawWaybillEnImage(waybill("LAX"), 1, "US").getHeight());
	}

	@Test
	public void combineValueMapBuildsTextBlocks() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("selfSend", "1");
		// selfPickup is an Integer while selfSend is a String; both become text, and selfSend "2"
		// becomes empty.
		map.put("selfPickup", Integer.valueOf(1));
		map.put("consignerAddress", "深圳");
		map.put("consignor_cont_name", "张三");
		map.put("consigner_phone", "0755");
		map.put("PMT_SHIPPER", Boolean.TRUE);
		map.put("DSHK", Boolean.TRUE);
		map.put("DSHK.serviceValue1", "6222");
		map.put("DSHK.serviceValue2", "100");
		map.put("BJ", Boolean.TRUE);
		map.put("BJ.serviceValue1", "200");
		BillDrawUtil.combineValueMap(map);
		assertEquals("自寄", map.get("selfSend"));
		assertEquals("自取", map.get("selfPickup"));
		// Shipper block: address, newline, then name and phone separated by four spaces; absent
		// addressee fields still leave "\n    ".
		assertEquals("深圳\n张三    0755", map.get("EXT_SHIPPER_INFO"));
		assertEquals("\n    ", map.get("EXT_ADDRESSEE_INFO"));
		assertEquals("寄付", map.get("EXT_PAY_INFO"));
		// Service text is built from the DSHK and BJ flags and their serviceValue keys; the
		// missing insurance fee leaves nothing after its label.
		assertEquals("代收货款:100    卡号:6222\n声明价值:200      保价费用:", map.get("EXT_SRV_INFO"));

		map.put("selfSend", "2");
		BillDrawUtil.combineValueMap(map);
		assertEquals("", map.get("selfSend"));
	}

	@Test
	public void generatesA4AndA5JpegFiles() throws Exception {
		File a4 = new File(tmp.getRoot(), "out/a4.jpg");
		// The "out" folder does not exist beforehand, so the A4 generator must create parent
		// folders.
		GenerationWaybillImage.generationImageA4(waybill("010"), a4.getPath());
		BufferedImage img = ImageIO.read(a4);
		assertEquals(998, img.getWidth());
		assertEquals(1412, img.getHeight());

		File a5 = new File(tmp.getRoot(), "a5.jpg");
		GenerationWaybillImage.generationImageA5(waybill("010"), a5.getPath());
		img = ImageIO.read(a5);
		assertEquals(998, img.getWidth());
		assertEquals(706, img.getHeight());
	}

	@Test
	public void samplePrintPictureWritesA5() throws Exception {
		File out = new File("d:/A5.png");
		// Deleted first, so reading it afterwards shows the sample program wrote a new file.
		out.delete();
		test.printPicture.main(new String[0]);
		assertEquals(706, ImageIO.read(out).getHeight());
	}

	@Test
	public void jpegHelpers() throws Exception {
		BufferedImage src = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(BillDrawUtil.writeJPEGIntoStream(os, src));
		// Reads back the JPEG bytes held by the stream and returns them scaled to 40 by 30.
		byte[] scaled = BillDrawUtil.readScaleJPEGFromStream(os, 40, 30);
		assertEquals(40, ImageIO.read(new ByteArrayInputStream(scaled)).getWidth());

		File file = new File(tmp.getRoot(), "sub/x.jpg");
		// The "sub" folder is created by createJPEGFile.
		assertTrue(BillDrawUtil.createJPEGFile(file, src));
		assertTrue(BillDrawUtil.scaleJPEGImage(file, 20, 10));
		BufferedImage back = ImageIO.read(file);
		assertEquals(20, back.getWidth());
		assertEquals(10, back.getHeight());
		BillDrawUtil.deleteJPEGFile(file);
		assertFalse(file.exists());
	}

	@Test
	public void resourcesFromClasspathOrFiles() throws Exception {
		assertTrue(ResourceUtils.getResourceAsInputStream("config/printCfg_en.xml").read() > 0);
		File props = tmp.newFile("a.properties");
		java.io.FileWriter w = new java.io.FileWriter(props);
		w.write("k=v\n");
		w.close();
		assertEquals("v", ResourceUtils.getResourceAsProperties(props.getPath()).getProperty("k"));
		// A missing resource gives null, not an exception.
		assertNull(ResourceUtils.getConfigURL("missing.xml"));
		assertEquals(12, ResourceUtils.getImageIcon("checkBoxOn.png").getIconWidth());
	}
}
