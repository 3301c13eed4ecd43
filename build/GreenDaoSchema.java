/*
 * Builds the greenDAO schema for the app's local SQLite database and hands it to the generator,
 * which writes the entity and DAO sources. main declares every table through addEntity, which adds
 * the autoincrement id and then one property per "Type name" string. The Entity objects for
 * PRODUCTS, STOCKS, SALEORDERS and SALEORDERITEMS are kept because the to-many relations at the
 * end need them. prop looks properties up by name on those entities, so a relation can only be
 * declared after its columns exist.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Property;
import org.greenrobot.greendao.generator.Schema;
import org.greenrobot.greendao.generator.ToMany;

/**
 * Schema of the app's local database (package cn.calsato.entity). Run by the build with the
 * greenDAO generator on the classpath; it writes the entities, their DAOs, DaoMaster and DaoSession
 * into the folder given as the first argument:
 * java -cp greendao-generator.jar:freemarker.jar build/GreenDaoSchema.java target/generated-sources/greendao
 * Every table has an autoincrement id; the other columns keep the generator's default names
 * (upper case). Money and quantity columns are text, as the app reads them with Double.valueOf.
 */
public class GreenDaoSchema {

    /**
     * args[0] is the output folder and is read only after the schema is built, so running without
     * an argument throws ArrayIndexOutOfBoundsException and writes nothing.
     */
    public static void main(String[] args) throws Exception {
        // Version 2 becomes the generated DaoMaster's schema version. Android's SQLiteOpenHelper
        // calls onUpgrade on an installed database only when this number rises, so a column change
        // without a new number reaches no existing install.
        Schema schema = new Schema(2, "cn.calsato.entity");

        // upload_id: the time in ms of the till's last save of the member, which UploadDBUtils
        // marks as it marks the local id of the other tables it sends (schema 2).
        addEntity(schema, "CUSTOMERS", true,
                "Long company_id", "Long outlet_id", "Long customer_id", "String customer_code",
                "String customer_name", "String phone_number", "String birthday", "Integer birthday_type",
                "String discount_rate", "String balance", "String tc_balance", "String point",
                "String expired_date", "Integer password_enabled", "Integer on_account_enabled",
                "Integer time_enabled", "String memo", "Integer shared", "Integer enabled", "Integer del_flag",
                "String update_date", "Long upload_id");

        // Linked to members and orders only through plain columns (customer_id, customer_code,
        // sale_order_no). No relation is declared, so the generated class has no getter for either
        // side.
        addEntity(schema, "CUSTOMERCHANGES", false,
                "Long company_id", "Long outlet_id", "Long customer_id", "String customer_code",
                "String sale_order_no", "String increment_point", "String increment_balance",
                "String create_date", "String update_date");

        addEntity(schema, "EMPLOYEES", true,
                "Long company_id", "Long outlet_id", "Long employee_id", "String employee_name",
                "Integer shared", "Integer enabled", "Integer del_flag");

        // sale_order_no and cashier_id are plain columns with no relation, so nothing in the
        // schema ties a payment row to a stored order or user.
        addEntity(schema, "PAYRECORDS", false,
                "Long company_id", "Long outlet_id", "Integer record_type", "String sale_order_no",
                "Long cashier_id", "String cashier_name", "String payment", "String amount", "String real_amount",
                "Integer settle_status", "Integer shift_flag", "String shift_time", "String remark",
                "String create_date", "String update_date");

        // Its generated class must stay serializable: InventoryListBean, which is Serializable and
        // passed as an Intent extra, holds a list of PRODUCTS.
        Entity products = addEntity(schema, "PRODUCTS", true,
                "Long company_id", "Long outlet_id", "Long product_id", "String product_name", "String barcode",
                "String item_no", "String pinyin_code", "Long category_id", "String category_name",
                "Long brand_id", "String brand_name", "Long supplier_id", "String supplier_name", "String size",
                "String cust_props", "String unit", "String supply_price", "String price", "String wholesale_price",
                "String vip_price", "Integer discount_enabled", "Integer vip_discount_type",
                "Integer commission_type", "String commission_rate", "String commission_amount",
                "Integer point_enabled", "String point_rate", "Integer gift_enabled", "Integer scale_flag",
                "Integer is_inventory", "Integer point_exchange_enabled", "String exchange_point",
                "String img_url", "String active", "Integer del_flag", "String update_time");

        // Carries its own copy of the product columns, so an item can be shown and totalled
        // without reading PRODUCTS. sale_order_id is the column the SALEORDERS relation joins on.
        Entity saleorderitems = addEntity(schema, "SALEORDERITEMS", false,
                "Long company_id", "Long outlet_id", "Long sale_order_id", "String sale_order_no", "String sale_date",
                "Long seq", "Long parent_seq", "Long related_seq", "Long origin_id",
                "Long category_id", "String category_name", "Long brand_id", "String brand_name",
                "Long supplier_id", "String supplier_name", "Long product_id", "String product_name",
                "String barcode", "String item_no", "String size", "String cust_props", "String unit",
                "String supply_price", "String price", "String wholesale_price", "String vip_price",
                "String sale_price", "String qty", "Integer discount_enabled", "Integer vip_discount_type",
                "String discount", "Integer commission_type", "String commission_rate", "String commission_amount",
                "Integer point_enabled", "String point_rate", "String subtotal_price", "String subtotal_points",
                "String subtotal_commission", "Integer refund_flag", "String refund_qty",
                "String subtotal_refund_amount", "Integer scale_flag", "String tastes", "String remark",
                "Long employee_id", "String employee_name", "Integer gift_flag", "Integer gift_enabled",
                "String img_url", "String update_time", "String servedishes_time", "Integer servedishes_status");

        // Gets a generated saleorderitems getter that loads items whose sale_order_id equals this
        // order's id. That id exists only once the order is inserted, so items saved before it
        // cannot carry it.
        Entity saleorders = addEntity(schema, "SALEORDERS", false,
                "Long company_id", "Long outlet_id", "String sale_order_no", "String sale_date",
                "Integer sale_type", "Integer order_type", "Integer price_type", "Integer status",
                "Long user_id", "String username", "Long employee_id", "String employee_name",
                "Long customer_id", "String customer_code", "String total_qty", "String total_amount",
                "String total_real_amount", "String total_points", "String total_commission",
                "String total_refund_qty", "String total_refund_amount", "String pay", "String changex",
                "String payment", "Integer settle_status", "String settle_time", "String remark",
                "String desk_no", "Integer desk_status", "Integer people_amount", "String opendesk_time",
                "String sequence", "String related_no");

        // No index makes key unique, so the schema itself allows several rows with the same key
        // for one outlet; json holds the value as text.
        addEntity(schema, "SETTINGS", false,
                "Long company_id", "Long outlet_id", "String register_id", "String key", "String json",
                "String create_date", "String update_date");

        // Matched to USERLOGS only by the shift_no text both tables store; no relation joins them.
        addEntity(schema, "SHIFTRECORDS", false,
                "Long company_id", "Long outlet_id", "String shift_no", "String start_time", "String end_time",
                "Long user_id", "String username", "String name", "String total_cash", "String sale_amount",
                "String sell_pay_record", "String deposit_amount", "String gift_amount", "String deposit_pay_record",
                "String roe_cash", "String pretty_cash", "String create_date");

        // Has the item columns of SALEORDERITEMS without the order fields and refund amounts, and
        // names its total subtotal rather than subtotal_price. A cart row is therefore copied into
        // an order item field by field.
        addEntity(schema, "SHOPPINGCARTS", false,
                "Long company_id",
                "Long outlet_id",
                "Long parent_seq", "Long related_seq", "Long origin_id",
                "Long category_id", "String category_name", "Long brand_id", "String brand_name",
                "Long supplier_id", "String supplier_name", "Long product_id", "String product_name",
                "String barcode", "String item_no", "String size", "String cust_props", "String unit",
                "String supply_price", "String price", "String wholesale_price", "String vip_price",
                "String sale_price", "String qty", "Integer discount_enabled", "Integer vip_discount_type",
                "String discount", "Integer commission_type", "String commission_rate", "String commission_amount",
                "Integer point_enabled", "String point_rate", "String subtotal", "String subtotal_points",
                "String subtotal_commission", "Integer refund_flag", "Integer scale_flag", "String tastes",
                "String remark", "Long employee_id", "String employee_name", "Integer gift_flag",
                "Integer gift_enabled", "String img_url", "String update_time", "String servedishes_time",
                "Integer servedishes_status");

        // Target of the product relation below. A stock row appears under a product only when its
        // company_id, outlet_id and product_id all match the product's.
        Entity stocks = addEntity(schema, "STOCKS", true,
                "Long company_id", "Long outlet_id", "Long stock_id", "Long product_id", "String qty",
                "String trans_date");

        // No relation points here: order items and cart rows keep their tastes in their own tastes
        // text column.
        addEntity(schema, "TASTES", false,
                "Long company_id", "Long outlet_id", "String taste_name", "Integer taste_type", "String price",
                "Integer del_flag", "String create_date");

        addEntity(schema, "USERLOGS", false,
                "Long company_id", "Long outlet_id", "Long user_id", "String user_name", "String name",
                "String login_time", "String logout_time", "String shift_no", "String shift_flag",
                "String create_date", "String update_date");

        addEntity(schema, "USERS", false,
                "Long company_id", "Long outlet_id", "Long user_id", "String username", "String password",
                "String first_name", "String role_name");

        // A product's stock rows: same company, outlet and product_id, newest stock_id first.
        ToMany productStocks = products.addToMany(
                new Property[]{prop(products, "company_id"), prop(products, "outlet_id"), prop(products, "product_id")},
                stocks,
                new Property[]{prop(stocks, "company_id"), prop(stocks, "outlet_id"), prop(stocks, "product_id")});
        // Names the generated getter getStocks on PRODUCTS, instead of a name derived from the
        // target entity.
        productStocks.setName("stocks");
        // Sorts the loaded list by stock_id, highest first, so index 0 holds the row with the
        // largest stock_id.
        productStocks.orderDesc(prop(stocks, "stock_id"));

        // An order's items, joined by the order's local id kept in sale_order_id.
        saleorders.addToMany(saleorderitems, prop(saleorderitems, "sale_order_id"), "saleorderitems");

        // greenDAO's generator refuses an output folder that does not exist, so the folder is
        // created first; mkdirs just returns false when it is already there.
        new java.io.File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }

    /**
     * Adds a table with an autoincrement id and the given columns, each written "Type name" with
     * Type one of Long, Integer or String.
     */
    private static Entity addEntity(Schema schema, String name, boolean serializable, String... columns) {
        // The table name also becomes the generated class name, so this call yields classes such
        // as cn.calsato.entity.PRODUCTS.
        Entity entity = schema.addEntity(name);
        if (serializable) {
            entity.implementsSerializable();
        }
        // The id is added before the listed columns, so it is the first property of every table
        // and prop can also find it as id. Autoincrement keeps SQLite from reusing the id of a
        // deleted row.
        entity.addIdProperty().autoincrement();
        for (String column : columns) {
            // Splits on single spaces: "Long company_id" gives ["Long", "company_id"]. A second
            // space leaves an empty name in slot 1, and a bare "Long" fails on typeAndName[1].
            String[] typeAndName = column.split(" ");
            // None of the properties is marked notNull, so the generator gives them boxed,
            // nullable fields (Long, Integer, String).
            switch (typeAndName[0]) {
                case "Long":
                    entity.addLongProperty(typeAndName[1]);
                    break;
                case "Integer":
                    entity.addIntProperty(typeAndName[1]);
                    break;
                case "String":
                    entity.addStringProperty(typeAndName[1]);
                    break;
                default:
                    // Any other type word, including lower-case long or int, stops the build with
                    // the whole column text as the message.
                    throw new IllegalArgumentException(column);
            }
        }
        return entity;
    }

    /**
     * Finds a property by a linear scan in the order properties were added. Pass the name as
     * written in the column string, for example product_id, not the upper-case column name.
     */
    private static Property prop(Entity entity, String name) {
        for (Property property : entity.getProperties()) {
            if (property.getPropertyName().equals(name)) {
                return property;
            }
        }
        // A name that was never added, or is misspelt, stops generation with the class and
        // property name, such as PRODUCTS.productid.
        throw new IllegalArgumentException(entity.getClassName() + "." + name);
    }
}
