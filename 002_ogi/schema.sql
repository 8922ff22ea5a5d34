-- The schema of Back end's databases, for H2 in Oracle mode (MODE=Oracle).
-- One file for every database the code names: the CQ metadata database and the source databases.

-- CQ metadata (the cluster)

-- JTAV source tables (the demo updaters and the examples)

-- Data tools (TestDataDriver, WeatherStation, CompareCount, CopyData)
