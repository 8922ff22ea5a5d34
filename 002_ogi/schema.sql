-- The schema of Back end's databases, for H2 in Oracle mode (MODE=Oracle).
-- One file for every database the code names: the CQ metadata database and the source databases.

-- CQ metadata (the cluster)

-- users of the CQ system (CQClusterImpl.validateUser, registerUser)
CREATE TABLE user_info (
  ID VARCHAR(64) NOT NULL PRIMARY KEY,
  PASSWD VARCHAR(64),
  TITLE VARCHAR(64),
  FIRSTNAME VARCHAR(64),
  LASTNAME VARCHAR(64),
  EMAILADDR VARCHAR(128),
  SUBDATE DATE,
  SUBDURATION VARCHAR(32)
);
INSERT INTO user_info (ID, PASSWD, TITLE, FIRSTNAME, LASTNAME, EMAILADDR, SUBDATE, SUBDURATION)
  VALUES ('demo_user', 'test', 'Demo', 'Demo', 'User', 'demo_user@localhost', sysdate, '12');

-- the installed CQs, column names as CQInfo matches them (the CQ engine writes them)
CREATE TABLE CQ_INFO (
  CQID VARCHAR(32) NOT NULL,
  USERID VARCHAR(64),
  NAME VARCHAR(256),
  TYPE VARCHAR(8),
  SOURCES VARCHAR(256),
  STATUS NUMBER(10),
  QUERY VARCHAR(4000),
  TRIGGERCOND VARCHAR(4000),
  STOPCOND DATE,
  NOTIFYCOND VARCHAR(4000),
  NOTIFYMODE VARCHAR(64),
  NOTIFYCONF VARCHAR(4000),
  INSTALLDATE DATE,
  LASTEVALDATE DATE,
  LASTNOTIFYDATE DATE,
  LASTNOTIFYNUM NUMBER(10),
  EVALNUM NUMBER(10),
  TIMEZONE NUMBER(10)
);

-- the archive of CQs (getCQHistory and the statistics)
CREATE TABLE CQ_ARCHIVE (
  CQID VARCHAR(32),
  USERID VARCHAR(64),
  NAME VARCHAR(256),
  STARTDATE DATE,
  ENDDATE DATE,
  START_DATE DATE,
  TRIGGERCNT NUMBER(10),
  QUERYCNT NUMBER(10),
  NOTIFICATIONCNT NUMBER(10)
);

-- one row per evaluation of a CQ (getIndividualCQHistory)
CREATE TABLE CQ_EVALDETAIL (
  USERID VARCHAR(64),
  CQID VARCHAR(32),
  EVALNUM NUMBER(10),
  EVALSTART NUMBER(20),
  EVALEND NUMBER(20),
  TRIGSTAT NUMBER(10),
  TRIGSTART NUMBER(20),
  TRIGEND NUMBER(20),
  QUERYSTAT NUMBER(10),
  QUERYSTART NUMBER(20),
  QUERYEND NUMBER(20),
  NOTIFYSTAT NUMBER(10),
  NOTIFYSTART NUMBER(20),
  NOTIFYEND NUMBER(20),
  EXTTIME NUMBER(20),
  STARTUTIME VARCHAR(256),
  ENDUTIME VARCHAR(256)
);

-- the data sources CQs are built on: what connecting to each takes (SourceInfo)
CREATE TABLE CQ_SOURCE (
  NAME VARCHAR(64) NOT NULL,
  DRIVER VARCHAR(256),
  URL VARCHAR(512),
  LOGIN VARCHAR(64),
  PASSWD VARCHAR(64)
);
-- the JTAV source lives in the same database as the metadata (METADBCONNSTR of cqconfig.ini)
INSERT INTO CQ_SOURCE (NAME, DRIVER, URL, LOGIN, PASSWD)
  VALUES ('jtav', 'org.h2.Driver', 'jdbc:h2:~/backend/cq;MODE=Oracle;AUTO_SERVER=TRUE', 'sa', 'sa');

-- the operators the query and trigger panels offer
CREATE TABLE queryOperators (NAME VARCHAR(16));
INSERT INTO queryOperators (NAME) VALUES ('<');
INSERT INTO queryOperators (NAME) VALUES ('<=');
INSERT INTO queryOperators (NAME) VALUES ('=');
INSERT INTO queryOperators (NAME) VALUES ('>=');
INSERT INTO queryOperators (NAME) VALUES ('>');
INSERT INTO queryOperators (NAME) VALUES ('<>');
INSERT INTO queryOperators (NAME) VALUES ('LIKE');

CREATE TABLE triggerOperators (NAME VARCHAR(16));
INSERT INTO triggerOperators (NAME) VALUES ('CHANGES');
INSERT INTO triggerOperators (NAME) VALUES ('INCBY');
INSERT INTO triggerOperators (NAME) VALUES ('DECBY');
INSERT INTO triggerOperators (NAME) VALUES ('INCBYP');
INSERT INTO triggerOperators (NAME) VALUES ('DECBYP');
INSERT INTO triggerOperators (NAME) VALUES ('<');
INSERT INTO triggerOperators (NAME) VALUES ('<=');
INSERT INTO triggerOperators (NAME) VALUES ('=');
INSERT INTO triggerOperators (NAME) VALUES ('>=');
INSERT INTO triggerOperators (NAME) VALUES ('>');
INSERT INTO triggerOperators (NAME) VALUES ('<>');
INSERT INTO triggerOperators (NAME) VALUES ('LIKE');

-- CQ ids (the CQ engine) and row ids (UpdateSQL)
CREATE SEQUENCE id_seq START WITH 1 INCREMENT BY 1;

-- JTAV source tables (the demo updaters and the examples)

CREATE TABLE ammunition (
  DODIC VARCHAR(16),
  DODAAC_WARS VARCHAR(16),
  NSN VARCHAR(32),
  QTY_OH_SERV NUMBER(10),
  QTY_OH_UNSERV NUMBER(10),
  QTY_DI NUMBER(10),
  SVC_NO NUMBER(10),
  JTAV_SYS_DATE DATE
);
-- the template row: UpdateSQL copies a table's first row for each new id (UpdateFrame,
-- UpdateApplet); UpdateServlet.AMMUNITION_QUERY names it by DODIC 'TEST'
INSERT INTO ammunition (DODIC, DODAAC_WARS, NSN, QTY_OH_SERV, QTY_OH_UNSERV, QTY_DI, SVC_NO, JTAV_SYS_DATE)
  VALUES ('TEST', 'TEST', 'TEST', 0, 0, 0, 0, DATE '2001-01-01');

CREATE TABLE unit_equip_assets (
  UIC VARCHAR(16),
  NIIN VARCHAR(16),
  AUTH_LIN VARCHAR(16),
  QTY_OH NUMBER(10),
  RECTYPE VARCHAR(16),
  SVC_NO NUMBER(10),
  DATA_SRC VARCHAR(16)
);

CREATE TABLE unit_equip_auth (
  UIC VARCHAR(16),
  LIN VARCHAR(16),
  AUTH_QTY NUMBER(10),
  RQR_QTY NUMBER(10),
  DATA_SRC VARCHAR(16)
);

CREATE TABLE inv_storage (
  DODAAC VARCHAR(16),
  RIC VARCHAR(16),
  ACTIVITY_NAME VARCHAR(64),
  PORT_CODE VARCHAR(16),
  PRODUCT_CODE VARCHAR(16),
  UNIT_OF_ISSUE VARCHAR(16),
  NSN VARCHAR(32),
  PRODUCT_CATGRY_CODE VARCHAR(16),
  INVENTORY_DATE DATE,
  PRIOR_WEEKS_RECEIPT NUMBER(10),
  PRIOR_WEEKS_ISSUE NUMBER(10),
  CURRENT_INVENTORY NUMBER(10),
  CURRENT_STORAGE_CAP NUMBER(10),
  PROJECTED_28_DAY_REC NUMBER(10),
  PROJECTED_28_DAY_ISS NUMBER(10),
  STATE_NAME VARCHAR(32),
  SVC_NO NUMBER(10),
  JTAV_SYS_DATE DATE
);

-- Data tools (TestDataDriver, WeatherStation, CompareCount, CopyData)
-- The users the tools log in as (their names and passwords as the code gives them).
CREATE USER IF NOT EXISTS appuser PASSWORD '<db-password>' ADMIN;
CREATE USER IF NOT EXISTS inventoryuser PASSWORD '<inventory-password>' ADMIN;
CREATE USER IF NOT EXISTS diom PASSWORD '<DB_PASSWORD>' ADMIN;
CREATE USER IF NOT EXISTS example_sra_user PASSWORD 'PASSWORD_PLACEHOLDER' ADMIN;
CREATE USER IF NOT EXISTS example_ogi_user PASSWORD 'PASSWORD_PLACEHOLDER' ADMIN;

-- The tables ScriptDriver writes (AMMUNITION and INV_STORAGE stand in the JTAV section above).
CREATE TABLE test (name VARCHAR2(40), age INTEGER);
CREATE TABLE stock (symbol VARCHAR2(10), companyname VARCHAR2(80), price NUMBER(12,2),
  change NUMBER(12,2), changepercent NUMBER(12,2), high NUMBER(12,2), low NUMBER(12,2), volume INTEGER);
CREATE TABLE af_desig (dodaac VARCHAR2(20), p_ric VARCHAR2(20), sys_desig VARCHAR2(20));
CREATE TABLE dodaac_unit_name (dodaac VARCHAR2(20), mail_name VARCHAR2(80), unit_name VARCHAR2(80));
CREATE TABLE inv_obj (dodaac VARCHAR2(20), inventory_objective INTEGER, jtav_sys_date DATE,
  product_code VARCHAR2(20), svc_no INTEGER);

-- The weather WeatherStation updates, one row per city.
CREATE TABLE updated_weather (city VARCHAR2(10), temp VARCHAR2(10), wind VARCHAR2(10),
  descrip VARCHAR2(40));
INSERT INTO updated_weather (city, temp, wind, descrip) VALUES ('KELP', '70', '10', 'Clear');
INSERT INTO updated_weather (city, temp, wind, descrip) VALUES ('KOKC', '60', '20', 'Cloudy');
INSERT INTO updated_weather (city, temp, wind, descrip) VALUES ('KLNK', '50', '10', 'Windy');

-- The tables CompareCount compares between the SRA and the OGI databases.
CREATE TABLE demo_tables (tbname VARCHAR2(30));
INSERT INTO demo_tables (tbname) VALUES ('AF_DESIG');
INSERT INTO demo_tables (tbname) VALUES ('AMMUNITION');
INSERT INTO demo_tables (tbname) VALUES ('DODAAC_UNIT_NAME');
INSERT INTO demo_tables (tbname) VALUES ('INV_OBJ');
INSERT INTO demo_tables (tbname) VALUES ('INV_STORAGE');

-- Applets (DIOMPluginApplet, ExampleApplet)
-- The tables of the modsaf examples (the diom examples read TEST and STOCK, above). The sources
-- diom and modsaf are registered in CQ_SOURCE by a command of README, "Applets".
CREATE TABLE point (X NUMBER(12), Y NUMBER(12), COORDINATE VARCHAR(64));
CREATE TABLE entity (TYPE VARCHAR(64), LOCATION VARCHAR(64));

-- Desktop clients (PluginGUI, CQClient, LocalPluginGUI)
-- The default logins their screens offer ("install CQ with default userid").
INSERT INTO user_info (ID, PASSWD, TITLE, FIRSTNAME, LASTNAME, EMAILADDR, SUBDATE, SUBDURATION)
  VALUES ('AlpineUser', 'alpine', 'Default', 'Alpine', 'User', 'AlpineUser@localhost', sysdate, '12');
INSERT INTO user_info (ID, PASSWD, TITLE, FIRSTNAME, LASTNAME, EMAILADDR, SUBDATE, SUBDURATION)
  VALUES ('DemoUser', 'demouser', 'Default', 'Demo', 'User', 'DemoUser@localhost', sysdate, '12');
