-- The schema of Back end's databases, for H2 in Oracle mode (MODE=Oracle).
-- One file for every database the code names: the CQ metadata database and the source databases.

-- CQ metadata (the cluster)

-- JTAV source tables (the demo updaters and the examples)

-- Data tools (TestDataDriver, WeatherStation, CompareCount, CopyData)
-- The users the tools log in as (their names and passwords as the code gives them).
CREATE USER IF NOT EXISTS appuser PASSWORD '<db-password>' ADMIN;
CREATE USER IF NOT EXISTS inventoryuser PASSWORD '<inventory-password>' ADMIN;
CREATE USER IF NOT EXISTS diom PASSWORD '<DB_PASSWORD>' ADMIN;
CREATE USER IF NOT EXISTS example_sra_user PASSWORD 'PASSWORD_PLACEHOLDER' ADMIN;
CREATE USER IF NOT EXISTS example_ogi_user PASSWORD 'PASSWORD_PLACEHOLDER' ADMIN;

-- The tables ScriptDriver writes.
CREATE TABLE IF NOT EXISTS test (name VARCHAR2(40), age INTEGER);
CREATE TABLE IF NOT EXISTS stock (symbol VARCHAR2(10), companyname VARCHAR2(80), price NUMBER(12,2),
  change NUMBER(12,2), changepercent NUMBER(12,2), high NUMBER(12,2), low NUMBER(12,2), volume INTEGER);
CREATE TABLE IF NOT EXISTS af_desig (dodaac VARCHAR2(20), p_ric VARCHAR2(20), sys_desig VARCHAR2(20));
CREATE TABLE IF NOT EXISTS ammunition (dodaac_wars VARCHAR2(20), dodic VARCHAR2(20), jtav_sys_date DATE,
  nsn VARCHAR2(20), qty_di INTEGER, qty_oh_serv INTEGER, qty_oh_unserv INTEGER, svc_no INTEGER);
CREATE TABLE IF NOT EXISTS dodaac_unit_name (dodaac VARCHAR2(20), mail_name VARCHAR2(80), unit_name VARCHAR2(80));
CREATE TABLE IF NOT EXISTS inv_obj (dodaac VARCHAR2(20), inventory_objective INTEGER, jtav_sys_date DATE,
  product_code VARCHAR2(20), svc_no INTEGER);
CREATE TABLE IF NOT EXISTS inv_storage (activity_name VARCHAR2(80), current_inventory INTEGER,
  current_storage_cap INTEGER, dodaac VARCHAR2(20), inventory_date DATE, jtav_sys_date DATE, nsn VARCHAR2(20),
  port_code VARCHAR2(20), prior_weeks_issue INTEGER, prior_weeks_receipt INTEGER, product_catgry_code VARCHAR2(20),
  product_code VARCHAR2(20), projected_28_day_iss INTEGER, projected_28_day_rec INTEGER, ric VARCHAR2(20),
  state_name VARCHAR2(40), svc_no INTEGER, unit_of_issue VARCHAR2(20));

-- The weather WeatherStation updates, one row per city.
CREATE TABLE IF NOT EXISTS updated_weather (city VARCHAR2(10), temp VARCHAR2(10), wind VARCHAR2(10),
  descrip VARCHAR2(40));
INSERT INTO updated_weather (city, temp, wind, descrip) VALUES ('KELP', '70', '10', 'Clear');
INSERT INTO updated_weather (city, temp, wind, descrip) VALUES ('KOKC', '60', '20', 'Cloudy');
INSERT INTO updated_weather (city, temp, wind, descrip) VALUES ('KLNK', '50', '10', 'Windy');

-- The tables CompareCount compares between the SRA and the OGI databases.
CREATE TABLE IF NOT EXISTS demo_tables (tbname VARCHAR2(30));
INSERT INTO demo_tables (tbname) VALUES ('AF_DESIG');
INSERT INTO demo_tables (tbname) VALUES ('AMMUNITION');
INSERT INTO demo_tables (tbname) VALUES ('DODAAC_UNIT_NAME');
INSERT INTO demo_tables (tbname) VALUES ('INV_OBJ');
INSERT INTO demo_tables (tbname) VALUES ('INV_STORAGE');
