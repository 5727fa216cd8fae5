-- Schema of DB flowproduct: the users that PM user management mirrors. Loaded by scripts/db.sh; idempotent.

CREATE TABLE IF NOT EXISTS user (
	id varchar(64) NOT NULL,
	userName varchar(100),
	email varchar(200),
	nickName varchar(100),
	password varchar(64),
	status varchar(10),
	PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;
