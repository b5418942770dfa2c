/*
 * Fills two sample field maps and renders the second as an A5 waybill image. The second map
 * carries preformatted display strings under the EXT_ keys, which are built by concatenation.
 */
package test;

import com.sf.module.ewaybill.util.GenerationWaybillImage;

import java.util.HashMap;
import java.util.Map;

public class printPicture {

	public static void main(String[] args) {


		Map<String,Object> valueMap1=new HashMap<String,Object>();
		valueMap1.put("waybillNo","966000");
		valueMap1.put("custcode","7551234567");
		valueMap1.put("consignorContName","consignorContName1");
		// Boolean flags such as BJ and DSHK come paired with companion keys that add a
		// .serviceValue1 suffix to the flag name.
		valueMap1.put("BJ",true);
		valueMap1.put("paymentTypeCode","1");
		valueMap1.put("consignorAddr","consignorAddr1");
		valueMap1.put("consignorPhone","consignorPhone1");
		valueMap1.put("consignorCompName","寄件公司");
		valueMap1.put("addresseeContName","addresseeContName1");
		valueMap1.put("addresseeAddr","addresseeAddr1");
		valueMap1.put("addresseeCompName","收件公司");
		valueMap1.put("addresseePhone","addresseePhone1");
		valueMap1.put("cons_name","cons_name1");
		valueMap1.put("sourceZoneCode","sourceZoneCode1");
		valueMap1.put("destZoneCode","destZoneCode1");
		valueMap1.put("packageNumbers","1");
		valueMap1.put("waybillRemk","waybillRemk1");
		valueMap1.put("DSHKKH","0000000001");
		valueMap1.put("DSHK",true);
		valueMap1.put("DSHK.serviceValue1","100");
		valueMap1.put("BJ",true);
		valueMap1.put("BJ.serviceValue1","200");

		Map<String,Object> valueMap2=new HashMap<String,Object>();
		valueMap2.put("waybillNo","12345678912");
		valueMap2.put("sourceZoneCode","755");
		valueMap2.put("destZoneCode","010");
		//增加自寄标识
			valueMap2.put("selfSend", "自寄");
		//增加自取标识
			valueMap2.put("selfPickup", "自取");
			
			//寄件人： 地址/ 联系电话 /手机号码
			String sender = "consignorAddr  ";
			sender += "consignorPhone";
			sender += "  ";
			sender += "consignorMobile";
			// The joined value is "consignorAddr  consignorPhone  consignorMobile", with two
			// spaces between each pair of parts.
			valueMap2.put("EXT_SHIPPER_INFO",sender);
			
			//收件人
			String receiver = "addresseeAddr ";
			// Each part carries its own trailing space.
			receiver += "addresseeCompName ";
			receiver += "addresseeContName ";
			receiver += "addresseePhone ";
			receiver += "addresseeMobile";
			// This gives "addresseeAddr addresseeCompName addresseeContName addresseePhone
			// addresseeMobile", with no space after the last part because addresseeMobile is
			// appended bare.
			valueMap2.put("EXT_ADDRESSEE_INFO", receiver);
			
			//付款方式
			valueMap2.put("EXT_PAY_INFO","寄付");
				
				String serviceInfo = "";
				//（3）代收货款
				serviceInfo += "代收货款:";
				serviceInfo += "100";
			
				//（4）代收货款卡号
				serviceInfo += "    "+"卡号:";
				serviceInfo += "00000000001";
				// The newline splits the service text into two lines: the collection amount and
				// card number first, then the declared value and insured fee label.
				serviceInfo += "\n";
				//（5）声明价值
				serviceInfo += "声明价值:";
				serviceInfo += "200";
				
				//（6）保价费用
				serviceInfo += "      "+"保价费用:";
				
			valueMap2.put("EXT_SRV_INFO",serviceInfo);
			
			valueMap2.put("cons_name","托寄物1");
			valueMap2.put("waybillCount","件数");
			valueMap2.put("billing_weight","计费重量");
			//重量
			valueMap2.put("read_weight","实重");
			valueMap2.put("amount","费用");
			valueMap2.put("total_amount","合计");
			// The output path is fixed to the root of drive d:.
			GenerationWaybillImage.generationImageA5(valueMap2, "d:/A5.png");
	}

}
