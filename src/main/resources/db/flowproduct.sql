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

-- The flow-product user mirroring PM's seeded tenant admin (sys_user id '1', login admin).
INSERT IGNORE INTO user (id, userName, email, nickName, password, status)
VALUES ('1', 'admin', NULL, '管理员', 'f6fdffe48c908deb0f4c3bd36c032e72', '0');
