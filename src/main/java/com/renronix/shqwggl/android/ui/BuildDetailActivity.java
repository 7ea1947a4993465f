/*
 * Shows read-only details of one building passed as the serializable intent extra "bean". The
 * sections are the building with its picture attachments; a person's name, political status, ID
 * number, phone and photo; the land; the firm; and the responsible unit. onCreate loads the label
 * arrays, initComponent finds every view, and setData fills them, so setData relies on both
 * earlier steps. Numeric codes for building property and for land certificate, source and use
 * become text by indexing those arrays.
 */
package com.renronix.shqwggl.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renronix.android.attachment.FileGridAdapter;
import com.renronix.android.attachment.FileInfo;
import com.renronix.android.utils.FileGridUtil;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.BuildBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BuildDetailActivity extends BaseActivity {

    //建筑物
    private TextView buildLocateTextView, buildLayerTextView,
                     buildAttrTextView, buildAreaTextView,
                     buildPositionTextView, buildPicNumTextView;
    private GridView buildPicGridView;

    //楼层信息
    private TextView louNameTextView, louPolicTextView, louIdCardTextView, louPhoneTextView;
    private ImageView louPhotoImageView;
    private TextView louattachTextView;

    //土地信息
    private TextView landCertificateTextView, landAreaTextView, landSoureTextView, landUseTextView;

    //企业信息
    private TextView firmNameTextView, firmPhoneTextView,
                     firmPersonTextView, firmTelTextView,
                     firmIdCardTextView;

    //单位信息
    private TextView departNameTextView, departPersonTextView,
                     departDutyTextView, departTelTextView,
                     departMenTextView, departTel2TextView;

    /**
     * Label arrays loaded from resources; setData looks each one up with the bean's code plus one.
     */
    private String[] attrsStrings, certificateStrings, sourceStrings, useStrings;

    //附件
    private ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();//存储附件
    private FileGridAdapter     netAttachmentGridAdapter;//GridView 的适配器

    private BuildBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_detail);
        // setData reads bean without a null check, so the activity needs this extra to be present.
        bean = (BuildBean) getIntent().getSerializableExtra("bean");
        attrsStrings = getResources().getStringArray(R.array.build_property);
        certificateStrings = getResources().getStringArray(R.array.build_pingzheng);
        sourceStrings = getResources().getStringArray(R.array.build_source);
        useStrings = getResources().getStringArray(R.array.build_plan);
        // The views must be found before setData calls setText on them.
        initComponent();
        setData();
    }

    /**
     * 初始化组件
     */
    private void initComponent(){
        buildLocateTextView = (TextView) findViewById(R.id.text_location);
        buildLayerTextView = (TextView) findViewById(R.id.text_layer);
        buildAttrTextView = (TextView) findViewById(R.id.text_attribute);
        buildAreaTextView = (TextView) findViewById(R.id.text_area);
        buildPositionTextView = (TextView) findViewById(R.id.text_position);
        
        buildPicNumTextView = (TextView) findViewById(R.id.text_pic_num);
        buildPicGridView = (GridView) findViewById(R.id.gridView);
        //楼层信息
        louNameTextView = (TextView) findViewById(R.id.text_lou_name);
        louPolicTextView = (TextView) findViewById(R.id.text_lou_politic);
        louIdCardTextView = (TextView) findViewById(R.id.text_lou_idcard);
        louPhoneTextView = (TextView) findViewById(R.id.text_lou_phone);
        louattachTextView = (TextView) findViewById(R.id.text_lou_pic_num);
        louPhotoImageView = (ImageView) findViewById(R.id.louPhoto);
        //土地信息
        landCertificateTextView = (TextView) findViewById(R.id.text_land_certificate);
        landAreaTextView = (TextView) findViewById(R.id.text_land_area);
        landSoureTextView = (TextView) findViewById(R.id.text_land_source);
        landUseTextView = (TextView) findViewById(R.id.text_land_use);
        //企业信息
        firmNameTextView = (TextView) findViewById(R.id.text_firm_name);
        firmPhoneTextView = (TextView) findViewById(R.id.text_firm_phone);
        firmPersonTextView = (TextView) findViewById(R.id.text_firm_person);
        firmTelTextView = (TextView) findViewById(R.id.text_firm_tel);
        firmIdCardTextView = (TextView) findViewById(R.id.text_firm_id_card);
        //单位信息
        departNameTextView = (TextView) findViewById(R.id.text_depart_name);
        departPersonTextView = (TextView) findViewById(R.id.text_depart_person);
        departDutyTextView = (TextView) findViewById(R.id.text_depart_duty);
        departTelTextView = (TextView) findViewById(R.id.text_depart_tel);
        departMenTextView = (TextView) findViewById(R.id.text_depart_men);
        departTel2TextView = (TextView) findViewById(R.id.text_depart_tel2);
    }

    /**
     * 装入数据
     */
    private void setData(){
        //建筑物信息
        buildLocateTextView.setText(bean.getHe_name());
        // Values are joined as they come, so a null floor count shows inside the text as 地上null层.
        buildLayerTextView.setText("地上" + bean.getBuild_over_floor() + "层；" 
                        + " 地下" + bean.getBuild_under_floor() + "层；"
                        + " 层高" + bean.getBuild_floor_high() + "米");
        // A stored code maps to the label one place further on: code 0 shows attrsStrings[1], and
        // code 2 shows attrsStrings[3]. A non-integer code makes parseInt throw, and a code past
        // the array's end fails the lookup. A null code leaves the field empty.
        if (bean.getBuild_property() != null) {
            int attr = Integer.parseInt(bean.getBuild_property());
            buildAttrTextView.setText(attrsStrings[attr+1]);
        } else {
            buildAttrTextView.setText("");
        }
        buildAreaTextView.setText(bean.getBuild_area() + "m²");
        buildPositionTextView.setText("纬度：" + bean.getBuild_coord_lat() + "，"
                + "经度：" + bean.getBuild_coord_lng());
        //附件
        fileList = bean.getFileList();
        // Only when there is at least one attachment is the grid shown and the picture-count text
        // hidden; otherwise both keep their layout state.
        if (fileList != null && !fileList.isEmpty()) {
            buildPicGridView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden text still holds its space in the layout.
            buildPicNumTextView.setVisibility(View.INVISIBLE);
            netAttachmentGridAdapter = new FileGridAdapter(fileList, this);
            buildPicGridView.setAdapter(netAttachmentGridAdapter);
            buildPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Passes the tapped item, its position and the whole list to
                    // FileGridUtil.gridItemClick, along with this activity.
                    FileInfo file = (FileInfo) parent.getItemAtPosition(position);
                    FileGridUtil.gridItemClick(BuildDetailActivity.this, 
                    		file, fileList, position);
                }
            });
        }

        //楼层信息
        louNameTextView.setText(bean.getLname());
        louPolicTextView.setText(bean.getLface());
        louIdCardTextView.setText(bean.getLcard());
        louPhoneTextView.setText(bean.getLphone());
        // With a photo URL, the placeholder text is hidden and ImageLoader loads the picture into
        // the view in the background. With none, the text stays and the image view is left as the
        // layout set it.
        if (bean.getLimg() != null) {
            louattachTextView.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(bean.getLimg(), louPhotoImageView);
        }
        //土地信息
        if (bean.getLand_certificate() != null) {
            // Same code plus one lookup into the certificate labels, with no special case for 99.
            int certificate = Integer.parseInt(bean.getLand_certificate());
            landCertificateTextView.setText(certificateStrings[certificate+1]);
        } else {
            landCertificateTextView.setText("");
        }
        landAreaTextView.setText(bean.getLand_area() + "m²");
        if (bean.getLand_property_source() != null) {
            // Same code + 1 mapping, using the source labels; code 99 (其它) is the last label.
            int source = Integer.parseInt(bean.getLand_property_source());
            landSoureTextView.setText(sourceStrings[source == 99 ? sourceStrings.length - 1 : source+1]);
        } else {
            landSoureTextView.setText("");
        }
        if (bean.getLand_use() != null) {
            // Same code + 1 mapping, using the planned-use labels; code 99 (其它) is the last label.
            int use = Integer.parseInt(bean.getLand_use());
            landUseTextView.setText(useStrings[use == 99 ? useStrings.length - 1 : use+1]);
        } else {
            landUseTextView.setText("");
        }
        //企业信息
        firmNameTextView.setText(bean.getPm_name());
        firmPhoneTextView.setText(bean.getCompany_phone());
        firmPersonTextView.setText(bean.getLegal_person());
        firmTelTextView.setText(bean.getLegal_person_phone());
        firmIdCardTextView.setText(bean.getLegal_person_idcard());
        //单位信息
        departNameTextView.setText(bean.getDname());
        departPersonTextView.setText(bean.getDuser());
        departDutyTextView.setText(bean.getDwork());
        departTelTextView.setText(bean.getDphone());
        departMenTextView.setText(bean.getDgu());
        departTel2TextView.setText(bean.getDguphone());
    }

    @Override
    protected void onDestroy() {
        // Only defers to BaseActivity.onDestroy, which removes this activity from AppManager.
        super.onDestroy();
    }
}
