/*
 * Checks the family member detail screen: the member's name, relation and masked id, the service
 * tiles shown for the member's age, the health card dialog, and the reloads that family broadcasts
 * trigger. Every test starts signed in as mpi001, with a module list stored in local preferences
 * that supplies the tiles. Members get a birth date a given number of years before today, so each
 * age limit is hit exactly.
 */
package com.dallavan.hcn.pub.activity.my.family;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.dallavan.hcn.pub.*;
import com.dallavan.hcn.pub.model.CertificateVo;
import com.dallavan.hcn.pub.model.my.FamilyVo;
import com.dallavan.hcn.pub.util.LocalDataUtil;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyFamilyDetailActivityTest extends AppTestBase {

    @Before
    public void modules() {
        signIn("mpi001");
        // Cleared so the screen reads the module list stored next, instead of one an earlier test
        // left in the static field.
        AppApplication.moduleVoList = null;
        String[] ids = {"cardManager", "regPrepare", "signIn", "payment", "reportQuery", "vaccinePlan", "other"};
        // One 'home' item and seven 'familyMain' items, each with name equal to id, so tile labels
        // read back as ids, e.g.
        // {id:'payment',name:'payment',properties:{familyParentId:'familyMain'}}. Neither 'news'
        // nor 'other' appears in any tile string asserted below.
        StringBuilder items = new StringBuilder("{id:'news',name:'x',properties:{familyParentId:'home'}}");
        for (String id : ids) items.append(",{id:'").append(id).append("',name:'").append(id).append("',properties:{familyParentId:'familyMain'}}");
        // commit() writes synchronously, so the value is stored before any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("local_data", Context.MODE_PRIVATE)
                .edit().putString("moduleVoList", "[{items:[" + items + "]}]").commit();
    }

    /**
     * Builds a member born exactly age years before today; personName is a fixed name that later
     * checks use to tell whether a reload replaced it.
     */
    private static FamilyVo member(String mpiId, String relation, int age) {
        FamilyVo v = new FamilyVo();
        v.mpiId = mpiId;
        v.personName = "旧名";
        v.relation = relation;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -age);
        v.dob = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        return v;
    }

    private static MyFamilyDetailActivity show(FamilyVo v) {
        // The member goes in as the "vo" extra, together with list position 2.
        return open(MyFamilyDetailActivity.class, intent(MyFamilyDetailActivity.class).putExtra("vo", v).putExtra("position", 2));
    }

    private static String tiles(MyFamilyDetailActivity a) {
        // Joins every text under the tile layout, with newlines turned into spaces, so the tiles
        // read as one line such as "cardManager regPrepare signIn".
        return texts(a.findViewById(R.id.appLayout)).replace('\n', ' ').trim();
    }

    @Test
    public void memberWithCardAndTiles() {
        FamilyVo v = member("mpi003", "2", 6);
        v.personName = "张小宝";
        v.avatar = "avatar_xiaobao.png";
        v.certificate = new CertificateVo();
        v.certificate.certificateNo = "320981201909010033";
        MyFamilyDetailActivity a = show(v);
        // assertSame: the screen publishes the very object it received as the selected member.
        assertSame(v, AppApplication.selectFamilyVo);
        assertEquals("张小宝", text(a, R.id.tv_name));
        assertEquals("子女", text(a, R.id.tv_relation));
        // An 18 character id keeps its first 3 and last 4 characters; the 11 between become
        // asterisks.
        assertEquals("320***********0033", text(a, R.id.tv_idcard));
        assertEquals("cardManager regPrepare signIn payment reportQuery vaccinePlan", tiles(a));
        ViewGroup apps = (ViewGroup) a.findViewById(R.id.appLayout);
        // Each tile is a third of the screen width.
        assertEquals(AppApplication.getWidthPixels() / 3, apps.getChildAt(0).getLayoutParams().width);
        // Child 5 is the sixth tile, vaccinePlan, which passes the member's name and birth date on
        // to the next screen.
        apps.getChildAt(5).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VaccineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张小宝", next.getStringExtra("realname"));
        assertEquals(v.dob, next.getStringExtra("birthdate"));
        View card = a.findViewById(R.id.ll_health_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The number comes from the card lookup for mpi003, not from the member record.
        assertEquals("H320981000003", ((TextView) d.findViewById(R.id.tv_number)).getText().toString());
        assertNotNull(((ImageView) d.findViewById(R.id.iv_barcode)).getDrawable());
        assertNotNull(((ImageView) d.findViewById(R.id.iv_code2d)).getDrawable());
    }

    @Test
    public void tilesByAgeAndMemberWithoutCard() {
        // mpi002 has no card, so the card row hides and a toast says so; with no certificate, the
        // id field is empty.
        MyFamilyDetailActivity a = show(member("mpi002", "1", 7));
        // At age 7 vaccinePlan is gone, and at 14 the list is the same; at 15 reportQuery is gone
        // too, so that limit lies between 14 and 15.
        assertEquals("cardManager regPrepare signIn payment reportQuery", tiles(a));
        assertEquals(View.GONE, a.findViewById(R.id.ll_health_card).getVisibility());
        assertEquals("暂无健康卡", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_idcard));
        // An empty relation hides the relation label but keeps its space (INVISIBLE rather than
        // GONE).
        a = show(member("mpi001", "", 14));
        assertEquals("cardManager regPrepare signIn payment reportQuery", tiles(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_relation).getVisibility());
        a = show(member("mpi001", "0", 15));
        assertEquals("cardManager regPrepare signIn payment", tiles(a));
        assertEquals("本人", text(a, R.id.tv_relation));
    }

    @Test
    public void addAndEditBroadcastsReload() {
        MyFamilyDetailActivity a = show(member("mpi003", "2", 15));
        // The activate broadcast does not reload, so the name stays the one built into the member.
        a.sendBroadcast(new Intent("com.dallavan.mhealthp.my.family.activate"));
        idle();
        assertEquals("旧名", text(a, R.id.tv_name));
        // The edit broadcast reloads the member from the family list: the name and masked id
        // change, and the shared selected member is replaced.
        a.sendBroadcast(new Intent("com.dallavan.mhealthp.my.family.edit"));
        idle();
        assertEquals("张小宝", text(a, R.id.tv_name));
        assertEquals("320***********0033", text(a, R.id.tv_idcard));
        assertEquals("张小宝", AppApplication.selectFamilyVo.personName);
        // The add broadcast reloads as well; the tile count must stay the same, so a reload cannot
        // leave duplicate tiles.
        int n = ((ViewGroup) a.findViewById(R.id.appLayout)).getChildCount();
        a.sendBroadcast(new Intent("com.dallavan.mhealthp.my.family.add"));
        idle();
        assertEquals(n, ((ViewGroup) a.findViewById(R.id.appLayout)).getChildCount());
        // Not in the family list: unchanged; server unreachable: the error is shown.
        a = show(member("mpi009", "2", 15));
        a.sendBroadcast(new Intent("com.dallavan.mhealthp.my.family.add"));
        idle();
        assertEquals("旧名", text(a, R.id.tv_name));
        offline();
        a.sendBroadcast(new Intent("com.dallavan.mhealthp.my.family.edit"));
        idle();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshLooksInTheSignedInPersonsFamily() {
        Intent edit = new Intent("com.dallavan.mhealthp.my.family.edit");
        // mpi002 is in mpi001's family, and the name found there replaces the built one.
        MyFamilyDetailActivity a = show(member("mpi002", "1", 30));
        a.sendBroadcast(edit);
        idle();
        assertEquals("李娜", text(a, R.id.tv_name));
        // Signed in as mpi003, whose family does not contain mpi002, the reload leaves the name
        // alone.
        signIn("mpi003");
        a = show(member("mpi002", "1", 30));
        a.sendBroadcast(edit);
        idle();
        assertEquals("旧名", text(a, R.id.tv_name));
        // With an empty access token the reload is refused with the not-signed-in toast.
        LocalDataUtil.setAccessToken("");
        a.sendBroadcast(edit);
        idle();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
    }
}
